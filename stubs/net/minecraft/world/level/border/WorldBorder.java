// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder (not the real class): plain host for the mod.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square border of the given size around its centre. */
public final class WorldBorder {
    private double centerX, centerZ;
    private double size = 59_999_968;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }
    public void setSize(double size) { this.size = size; }

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2;
        return pos.getX() + 1 > centerX - half && pos.getX() < centerX + half
                && pos.getZ() + 1 > centerZ - half && pos.getZ() < centerZ + half;
    }
}
