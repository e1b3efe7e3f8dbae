// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext (not the real class): plain host for the mod.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Placement next to the clicked face, or into the clicked block when it can be replaced. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getHitResult());
    }

    public BlockPos getClickedPos() {
        BlockPos pos = getHitResult().getBlockPos();
        return getLevel().getBlockState(pos).canBeReplaced() ? pos : pos.relative(getHitResult().getDirection());
    }

    /** The horizontal direction the player looks in. */
    public Direction getHorizontalDirection() {
        return Direction.fromYRot(getPlayer().getYRot());
    }
}
