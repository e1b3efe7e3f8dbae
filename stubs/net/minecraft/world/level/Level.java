// Stand-in for Minecraft's net.minecraft.world.level.Level (not the real class): plain host for the mod.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

/**
 * Block states and block entities in maps over a flat world (stone below y 64, air above), entities,
 * game time and the sounds played, which the stand-in records.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final int FLOOR_Y = 64;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final RandomSource random = RandomSource.create();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(ResourceKey.<Level>createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    public RandomSource getRandom() { return random; }
    /**
     * The same for every dimension, NETHER included, while Minecraft's Nether starts at y 0 with a
     * height of 256.
     */
    public int getMinY() { return -64; }
    public int getHeight() { return 384; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.BUILT_IN; }

    public abstract List<? extends Player> players();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        if (state != null) return state;
        return pos.getY() < FLOOR_Y && pos.getY() >= getMinY() ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Collection<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    /**
     * Replaces the state. When the block changes, the old block entity's preRemoveSideEffects runs
     * first and the new block's entity is created; on the server the old block's
     * affectNeighborsAfterRemoval runs after every change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinY() || pos.getY() >= getMinY() + getHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        boolean blockChanged = old.getBlock() != state.getBlock();
        BlockEntity oldEntity = blockEntities.get(pos);
        if (blockChanged && oldEntity != null) oldEntity.preRemoveSideEffects(pos, old);
        states.put(pos, state);
        if (blockChanged && oldEntity != null) {
            oldEntity.setRemoved();
            blockEntities.remove(pos);
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }
        if (blockChanged && state.getBlock() instanceof EntityBlock block) {
            BlockEntity entity = block.newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
            }
        }
        // Apart from this hook the flags change nothing: the new state's onPlace never runs and no
        // neighbour updates happen, while Minecraft's setBlock does both.
        blockChanged(pos, state, flags);
        if (this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
        return true;
    }

    /** Hook for the server to pass a change on to the client's copy. */
    protected void blockChanged(BlockPos pos, BlockState state, int flags) {
    }

    public boolean removeBlock(BlockPos pos, boolean moved) {
        // The moved flag is ignored and the spot always becomes air, while Minecraft leaves the
        // fluid that was there.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Removes the block; with drop, a block that has a loot table drops its item. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir() || !removeBlock(pos, false)) return false;
        // The drop is one of the block itself rather than a roll of its loot table, and no break
        // particles or sound are made.
        if (drop && !clientSide && state.getBlock().properties().hasLootTable())
            Containers.dropItemStack(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock()));
        return true;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Runs the ticker each block's getTicker hands out for its entity. */
    @SuppressWarnings("unchecked")
    public void tickBlockEntities() {
        for (BlockEntity entity : blockEntities()) {
            if (entity.isRemoved()) continue;
            BlockState state = getBlockState(entity.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) entity.getType());
            if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
        }
    }

    /**
     * Every entity is accepted, while Minecraft's server level refuses one whose id is already
     * present.
     */
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public List<Entity> getEntities() { return List.copyOf(entities); }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The sound is only recorded and except is ignored, while Minecraft plays it to nearby
        // players other than except.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public List<PlayedSound> playedSounds() { return sounds; }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
}
