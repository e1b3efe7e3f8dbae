// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (not the real class): plain host for the mod.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    /**
     * Checks only Y; Minecraft checks every axis, throwing on inverted bounds.
     */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return maxY <= minY ? EMPTY : new VoxelShape(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    private Shapes() {}
}
