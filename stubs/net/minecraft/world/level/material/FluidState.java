// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (not the real class): plain host for the mod.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

/** A fluid filling the lower part of a block up to its height. */
public record FluidState(Fluid fluid, float height) {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, 0F);

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(fluid); }
    public float getHeight(BlockGetter level, BlockPos pos) { return height; }
    public Fluid getType() { return fluid; }
}
