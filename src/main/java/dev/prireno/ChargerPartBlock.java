/*
 * Invisible filler block for the three non-front positions of a charger; its PART index and facing
 * let it compute the front block's position. Clicks on a part are forwarded to the front block.
 * Breaking a part destroys the front block with drops, which in turn clears the remaining parts.
 */
package dev.prireno;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class ChargerPartBlock extends Block {
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, 2);

    public ChargerPartBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ChargerBlock.FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ChargerBlock.FACING, PART);
    }

    // Position of the charger block this part belongs to
    public static BlockPos root(BlockPos pos, BlockState state) {
        int part = state.getValue(PART);
        // Undoes ChargerBlock.parts(): part 1 steps down, part 0 steps along FACING, and part 2
        // does both. For a north-facing charger at (0,64,0), part 2 at (0,65,1) goes to (0,64,1)
        // and then (0,64,0).
        return part == 1 ? pos.below() : (part == 2 ? pos.below() : pos).relative(state.getValue(ChargerBlock.FACING));
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The front block's own state and position are passed, so the menu opened belongs to the
        // front block.
        return ChargerRegistry.BLOCK.useWithoutItem(level.getBlockState(root(pos, state)), level, root(pos, state), player, hit);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        BlockState next = level.getBlockState(pos);
        // Only a real block change counts; a state update on the same block does nothing.
        if (!state.is(next.getBlock())) {
            BlockPos root = root(pos, state);
            // The root is checked first because it may already be gone, as when the front block
            // removes its parts. Destroying it drops the front block's loot, since parts have
            // none.
            if (level.getBlockState(root).is(ChargerRegistry.BLOCK))
                level.destroyBlock(root, true);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
