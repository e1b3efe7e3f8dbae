// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (not the real class): plain host for the mod.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block shape: one box in block-local coordinates, or nothing. */
public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() { return box == null; }
    public AABB bounds() { return box; }
    public double max() { return box == null ? 0 : box.maxY(); }
}
