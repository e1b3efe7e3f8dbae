// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (not the real class): plain host for the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Walks the ray block by block and returns the first face it enters of a block's shape (the
     * collider or outline shape, as asked) or, when asked, of a fluid's surface box.
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), ray = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
        int stepX = Integer.signum(endX - x), stepY = Integer.signum(endY - y), stepZ = Integer.signum(endZ - z);
        // After 4096 cells the walk stops and returns a miss even if the end was not reached,
        // while Minecraft has no such cap.
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            VoxelShape shape = context.block() == ClipContext.Block.COLLIDER ? state.getCollisionShape(this, pos) : state.getShape(this, pos);
            // Only the shape's bounding box is tested, so a shape made of several boxes is hit
            // across its whole box, unlike Minecraft, which clips each box.
            BlockHitResult hit = shape.isEmpty() ? null : hitBox(shape.bounds().move(x, y, z), from, ray, pos);
            FluidState fluid = getFluidState(pos);
            // Fluid is tried only when the block missed in this cell, while Minecraft keeps
            // whichever of the two hits is nearer.
            if (hit == null && context.fluid() == ClipContext.Fluid.ANY && !fluid.isEmpty())
                hit = hitBox(new AABB(x, y, z, x + 1, y + fluid.getHeight(this, pos), z + 1), from, ray, pos);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            // Steps into whichever neighbouring block the ray reaches first.
            double tx = stepX == 0 ? Double.MAX_VALUE : ((stepX > 0 ? x + 1 : x) - from.x) / ray.x;
            double ty = stepY == 0 ? Double.MAX_VALUE : ((stepY > 0 ? y + 1 : y) - from.y) / ray.y;
            double tz = stepZ == 0 ? Double.MAX_VALUE : ((stepZ > 0 ? z + 1 : z) - from.z) / ray.z;
            if (tx <= ty && tx <= tz) x += stepX; else if (ty <= tz) y += stepY; else z += stepZ;
        }
        Vec3 away = ray.normalize();
        Direction facing = Math.abs(away.y) >= Math.max(Math.abs(away.x), Math.abs(away.z)) ? (away.y > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(away.x) > Math.abs(away.z) ? (away.x > 0 ? Direction.WEST : Direction.EAST) : (away.z > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, facing, BlockPos.containing(to.x, to.y, to.z));
    }

    /** Where the ray (from + t * ray, t in 0..1) enters the box, and through which face. */
    private static BlockHitResult hitBox(AABB box, Vec3 from, Vec3 ray, BlockPos pos) {
        double enter = 0, exit = 1;
        Direction face = null;
        double[][] axes = {{from.x, ray.x, box.minX(), box.maxX()}, {from.y, ray.y, box.minY(), box.maxY()}, {from.z, ray.z, box.minZ(), box.maxZ()}};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        for (int axis = 0; axis < 3; axis++) {
            double start = axes[axis][0], d = axes[axis][1];
            if (Math.abs(d) < 1.0E-9) {
                if (start < axes[axis][2] || start > axes[axis][3]) return null;
                continue;
            }
            double t1 = (axes[axis][2] - start) / d, t2 = (axes[axis][3] - start) / d;
            Direction near = d > 0 ? faces[axis][0] : faces[axis][1];
            if (t1 > t2) { double swap = t1; t1 = t2; t2 = swap; }
            if (t1 > enter) { enter = t1; face = near; }
            exit = Math.min(exit, t2);
            if (enter > exit) return null;
        }
        // A ray that starts inside the box does not hit it.
        return face == null ? null : new BlockHitResult(from.add(ray.scale(enter)), face, pos, false);
    }
}
