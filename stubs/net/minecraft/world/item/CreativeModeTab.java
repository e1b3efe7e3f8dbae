// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab (not the real class): plain host for the mod.
package net.minecraft.world.item;

import java.util.List;

/** A creative tab keeps the items shown in it, as built by the loader's tab event. */
public final class CreativeModeTab {
    private List<ItemStack> displayItems = List.of();

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public void setDisplayItems(List<ItemStack> items) {
        displayItems = List.copyOf(items);
    }
}
