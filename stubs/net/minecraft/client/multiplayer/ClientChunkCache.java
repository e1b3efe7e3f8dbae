// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientChunkCache (not the real class): plain host for the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** Every chunk of the stand-in's client level is loaded. */
public final class ClientChunkCache {
    private final ClientLevel level;

    ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        return new LevelChunk(level, x, z);
    }
}
