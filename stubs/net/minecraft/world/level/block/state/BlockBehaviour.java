// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (not the real class): plain host for the mod.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does when used, removed or traced; BlockState calls into it. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
    }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.air ? Shapes.empty() : Shapes.block();
    }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    public FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    public static class Properties {
        ResourceKey<Block> id;
        float strength;
        boolean requiresCorrectTool;
        boolean occludes = true;
        boolean hasLootTable = true;
        boolean hasCollision = true;
        boolean replaceable;
        boolean air;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightLevel = state -> 0;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties strength(float strength) { this.strength = strength; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectTool = true; return this; }
        public Properties noOcclusion() { this.occludes = false; return this; }
        public Properties noLootTable() { this.hasLootTable = false; return this; }
        /**
         * In Minecraft, turning collision off also turns occlusion off; here occludes stays as it
         * was.
         */
        public Properties noCollision() { this.hasCollision = false; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
        /**
         * In Minecraft this marks the block as air and nothing else, and the air block sets no
         * collision, replaceable and no loot table itself; here all four come from this one call.
         */
        public Properties air() { this.air = true; this.hasCollision = false; this.replaceable = true; this.hasLootTable = false; return this; }
        public Properties pushReaction(PushReaction reaction) { this.pushReaction = reaction; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { this.lightLevel = light; return this; }

        public ResourceKey<Block> id() { return id; }
        public boolean isAir() { return air; }
        public boolean hasLootTable() { return hasLootTable; }
        public boolean requiresCorrectTool() { return requiresCorrectTool; }
        public PushReaction pushReaction() { return pushReaction; }
    }
}
