/*
 * Invisible upper half of the upgrade station, carrying only FACING. Clicks on it are forwarded to
 * the root below. When it is removed for real, it destroys the root with drops, and the root's
 * removal hook then finds no part left to clear.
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
import net.minecraft.world.phys.BlockHitResult;

/** Invisible upper half of the upgrade station; its root is the block below. */
public final class UpgradeStationPartBlock extends Block {
    public UpgradeStationPartBlock(Properties properties) {
        super(properties);
        // FACING starts north, and UpgradeStationBlock.form sets it to match the root's facing.
        registerDefaultState(stateDefinition.any().setValue(UpgradeStationBlock.FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UpgradeStationBlock.FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Clicking the part acts like clicking the root.
        return UpgradeStationRegistry.BLOCK.useWithoutItem(level.getBlockState(pos.below()), level, pos.below(), player, hit);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Removing the part destroys the root, which drops itself; parts have no loot.
        if (!state.is(level.getBlockState(pos).getBlock()) && level.getBlockState(pos.below()).is(UpgradeStationRegistry.BLOCK))
            level.destroyBlock(pos.below(), true);
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
