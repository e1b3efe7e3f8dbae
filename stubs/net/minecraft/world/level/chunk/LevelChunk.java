// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk (not the real class): plain host for the mod.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A 16x16 column of a level: a view of the level's block entities inside it. */
public final class LevelChunk {
    private final Level level;
    private final int x, z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> inside = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities())
            if (be.getBlockPos().getX() >> 4 == x && be.getBlockPos().getZ() >> 4 == z) inside.put(be.getBlockPos(), be);
        return inside;
    }
}
