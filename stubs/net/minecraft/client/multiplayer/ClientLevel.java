// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (not the real class): plain host for the mod.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's copy of a level, kept up to date by the server. */
public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override public List<AbstractClientPlayer> players() { return players; }
    public void addPlayer(AbstractClientPlayer player) { players.add(player); }
    public ClientChunkCache getChunkSource() { return chunkSource; }

    public void addParticle(SimpleParticleType type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(type, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
