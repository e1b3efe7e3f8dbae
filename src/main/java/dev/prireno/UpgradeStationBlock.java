/*
 * Root of the two-high upgrade station, which holds the block entity and opens the menu. It also
 * owns the FACING and ACTIVE states, and form writes the upper UpgradeStationPartBlock. Placement
 * is refused in getStateForPlacement when fits fails, and setPlacedBy then writes the part on the
 * server only. intact lets other code check that the part above is still there with the root's
 * facing. Removing the root clears its part, and the part's own removal destroys the root, so
 * breaking either half takes the other half with it.
 */
package dev.prireno;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Root block of the two-high upgrade station. The block above it is an UpgradeStationPartBlock with
 * the same FACING.
 */
public final class UpgradeStationBlock extends BaseEntityBlock {
    /**
     * The part block uses this same property, which is what lets intact compare the two facings
     * directly.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * ACTIVE reuses the vanilla LIT property and starts false in the default state.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;

    public UpgradeStationBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    /**
     * The part sits at y+1, which must be below the build limit, inside the world border and, unless
     * it already is this station's part, replaceable.
     */
    private static boolean fits(Level level, BlockPos pos) {
        BlockState old = level.getBlockState(pos.above());
        // The height test is strict. With a minimum Y of -64 and a height of 384, the limit is
        // 320, so a root at y 318 fits (319 < 320) and a root at y 319 does not.
        return pos.getY() + 1 < level.getMinY() + level.getHeight() && level.getWorldBorder().isWithinBounds(pos.above())
                && (old.is(UpgradeStationRegistry.PART) || old.canBeReplaced());
    }

    public static boolean form(Level level, BlockPos pos, BlockState state) {
        // Nothing is written when the spot does not fit. Otherwise the block above is overwritten,
        // even an existing part, with a part facing the root's way, and UPDATE_ALL notifies
        // neighbours and clients.
        if (!fits(level, pos)) return false;
        level.setBlock(pos.above(), UpgradeStationRegistry.PART.defaultBlockState().setValue(FACING, state.getValue(FACING)), Block.UPDATE_ALL);
        return true;
    }

    /**
     * A part with a different facing counts as not intact, just like a missing part.
     */
    public static boolean intact(Level level, BlockPos pos, BlockState state) {
        BlockState part = level.getBlockState(pos.above());
        return part.is(UpgradeStationRegistry.PART) && part.getValue(FACING) == state.getValue(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player; null cancels placement when the part does not fit.
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        // A null state makes the game cancel the placement, so a root is never placed without room
        // for its part.
        return fits(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack item) {
        // Only the server writes the part, and clients receive it through the block update.
        if (!level.isClientSide()) form(level, pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UpgradeStationEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so UpgradeStationEntity.tick runs only on the server.
        // createTickerHelper also gives null if the type is not this station's entity type.
        return level.isClientSide() ? null : createTickerHelper(type, UpgradeStationRegistry.ENTITY, UpgradeStationEntity::tick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client returns SUCCESS without opening anything. The server opens the block entity
        // as the menu provider, and does nothing more if no station entity is at the position.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof UpgradeStationEntity be) player.openMenu(be);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Only a real removal of the root takes its part along; toggling ACTIVE keeps it.
        if (!state.is(level.getBlockState(pos).getBlock())) {
            super.affectNeighborsAfterRemoval(state, level, pos, moved);
            // The root's position already holds its new block at this point, so the part's own
            // removal hook no longer finds a station below it and does not destroy anything a
            // second time.
            if (level.getBlockState(pos.above()).is(UpgradeStationRegistry.PART)) level.removeBlock(pos.above(), false);
        }
    }
}
