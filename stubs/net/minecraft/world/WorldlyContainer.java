// Stand-in for Minecraft's net.minecraft.world.WorldlyContainer (not the real class): plain host for the mod.
package net.minecraft.world;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

/** A container that hoppers reach through its faces. */
public interface WorldlyContainer extends Container {
    int[] getSlotsForFace(Direction side);
    boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction);
    boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction);
}
