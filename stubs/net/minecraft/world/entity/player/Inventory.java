// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (not the real class): plain host for the mod.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The 36 slots of a player: 0-8 the hotbar, 9-35 the main inventory. */
public final class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelectedItem() { return getItem(selected); }

    /** Puts the stack onto equal stacks, then into the first empty slot; false when not all of it fits. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack item = getItem(i);
            if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                int move = Math.min(stack.getCount(), item.getMaxStackSize() - item.getCount());
                item.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) setItem(i, stack.split(stack.getCount()));
        }
        return stack.isEmpty();
    }

    @Override public boolean stillValid(Player player) { return player.isAlive(); }
}
