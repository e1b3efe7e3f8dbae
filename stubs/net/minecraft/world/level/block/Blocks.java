// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (not the real class): plain host for the mod.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod and the flat stand-in world use. */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
    /**
     * No strength or tool need is set, so every block here has strength zero; in Minecraft, stone
     * has hardness 1.5 and drops only when mined with a pickaxe.
     */
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block SAND = register("sand", Block::new, BlockBehaviour.Properties.of());
    public static final Block RED_SAND = register("red_sand", Block::new, BlockBehaviour.Properties.of());
    public static final Block GRAVEL = register("gravel", Block::new, BlockBehaviour.Properties.of());
    public static final Block CLAY = register("clay", Block::new, BlockBehaviour.Properties.of());
    /**
     * A plain full block here; Minecraft's farmland is lower than a full block.
     */
    public static final Block FARMLAND = register("farmland", Block::new, BlockBehaviour.Properties.of());
    public static final Block DIRT_PATH = register("dirt_path", Block::new, BlockBehaviour.Properties.of());
    public static final Block SNOW = register("snow", SnowLayerBlock::new, BlockBehaviour.Properties.of().replaceable());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block POWDER_SNOW = register("powder_snow", PowderSnowBlock::new, BlockBehaviour.Properties.of());
    /**
     * Ladders have no collision here; Minecraft's ladder has a thin collision plate.
     */
    public static final Block LADDER = register("ladder", Block::new, BlockBehaviour.Properties.of().noCollision());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), BlockBehaviour.Properties.of().noCollision().replaceable().noLootTable());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), BlockBehaviour.Properties.of().noCollision().replaceable().noLootTable());

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }

    private Blocks() {}
}
