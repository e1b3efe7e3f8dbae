// Stand-in for Minecraft's net.minecraft.tags.BlockTags (not the real class): plain host for the mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Members are fixed here; in Minecraft, data packs fill these tags, with more blocks.
 */
public final class BlockTags {
    public static final TagKey<Block> SAND = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("sand"), Blocks.SAND, Blocks.RED_SAND);
    public static final TagKey<Block> DIRT = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("dirt"), Blocks.DIRT, Blocks.GRASS_BLOCK);
    public static final TagKey<Block> CLIMBABLE = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("climbable"), Blocks.LADDER);

    private BlockTags() {}
}
