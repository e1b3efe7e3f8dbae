/*
 * Builds the front block of a four-block charger, plus three invisible part blocks behind it,
 * above it and behind-above it, all sharing its facing. Placement is refused unless all three part
 * positions are inside the build limit and world border and are replaceable. Once a player places
 * the block, the server writes the parts. The block entity's ticker calls intact() to decide
 * whether charging may run. Removing the front block clears each part that still points back to
 * it, and using the block on the server opens the block entity's menu.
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
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ChargerBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * ACTIVE reuses the vanilla lit property: the ticker sets it while energy is moving, and the
     * registry turns it into light level 8.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.LIT;

    public ChargerBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    /**
     * The rear is one block opposite the facing, so a charger facing north at (0,64,0) has its
     * rear at (0,64,1).
     */
    public static BlockPos rear(BlockPos pos, BlockState state) {
        return pos.relative(state.getValue(FACING).getOpposite());
    }

    // Part indices: 0 = rear, 1 = above, 2 = rear above
    public static BlockPos[] parts(BlockPos pos, BlockState state) {
        // Array order is the part index stored in each part's PART property, so intact() and
        // ChargerPartBlock.root() both depend on it. For the north-facing example the parts are
        // (0,64,1), (0,65,0) and (0,65,1).
        return new BlockPos[]{rear(pos, state), pos.above(), rear(pos, state).above()};
    }

    public static boolean spaceAvailable(Level level, BlockPos pos, BlockState state) {
        // Only one layer above is needed, so the limit check is on y+1: with a minimum Y of 0 and
        // a height of 256, y 255 gives 256 and is refused.
        if (pos.getY() + 1 >= level.getMinY() + level.getHeight()) return false;
        for (BlockPos part : parts(pos, state))
            if (!level.getWorldBorder().isWithinBounds(part) || !level.getBlockState(part).canBeReplaced()) return false;
        return true;
    }

    public static boolean form(Level level, BlockPos pos, BlockState state) {
        if (pos.getY() + 1 >= level.getMinY() + level.getHeight()) return false;
        BlockPos[] parts = parts(pos, state);
        // Every position is checked before any is written, so a failing check leaves the world
        // unchanged.
        for (int i = 0; i < parts.length; i++) {
            if (!level.getWorldBorder().isWithinBounds(parts[i])) return false;
            BlockState old = level.getBlockState(parts[i]);
            // Unlike spaceAvailable, a position already holding a part of this same charger counts
            // as free, so form() can rebuild a partly broken structure.
            if ((!old.is(ChargerRegistry.PART) || !ChargerPartBlock.root(parts[i], old).equals(pos))
                    && !old.canBeReplaced()) return false;
        }
        // Each part gets the charger's facing and its array index, which root() later uses to find
        // its way back.
        for (int i = 0; i < parts.length; i++)
            level.setBlock(parts[i], ChargerRegistry.PART.defaultBlockState()
                    .setValue(FACING, state.getValue(FACING)).setValue(ChargerPartBlock.PART, i), Block.UPDATE_ALL);
        return true;
    }

    public static boolean intact(Level level, BlockPos pos, BlockState state) {
        BlockPos[] parts = parts(pos, state);
        for (int i = 0; i < parts.length; i++) {
            BlockState b = level.getBlockState(parts[i]);
            // A part with the wrong index or facing, such as one from a neighbouring charger,
            // fails the check just like a missing part.
            if (!b.is(ChargerRegistry.PART) || b.getValue(ChargerPartBlock.PART) != i
                    || b.getValue(FACING) != state.getValue(FACING)) return false;
        }
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The charger faces the player: placing while looking north gives FACING south, so the
        // parts extend north, away from the player.
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        // Returning null cancels placement when the structure would not fit.
        return spaceAvailable(context.getLevel(), context.getClickedPos(), state) ? state : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack item) {
        // Parts are written only on the server, whose block updates carry them to clients.
        if (!level.isClientSide()) form(level, pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChargerEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Ticking runs only on the server; clients learn the results through the block updates
        // sent by ChargerEntity.changed().
        return level.isClientSide() ? null : createTickerHelper(type, ChargerRegistry.ENTITY, ChargerEntity::tick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The menu is opened server side only when the entity at this position is a ChargerEntity.
        if (level.getBlockEntity(pos) instanceof ChargerEntity be) player.openMenu(be);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        BlockState next = level.getBlockState(pos);
        // A state-only change, such as the ticker flipping ACTIVE, keeps the same block, so the
        // parts survive; they are cleared only when the block becomes something else.
        if (!state.is(next.getBlock())) {
            super.affectNeighborsAfterRemoval(state, level, pos, moved);
            for (BlockPos part : parts(pos, state)) {
                BlockState b = level.getBlockState(part);
                if (b.is(ChargerRegistry.PART) && ChargerPartBlock.root(part, b).equals(pos)) {
                    // Only parts whose root() is this position are removed. Each removed part's
                    // own handler then finds no charger at the root, so the removal does not loop
                    // back.
                    level.removeBlock(part, false);
                }
            }
        }
    }
}
