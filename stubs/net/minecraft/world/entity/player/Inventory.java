// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (not the real class): plain host for the mod.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

/** The 36 slots of a player: 0-8 the hotbar, 9-35 the main inventory. */
public final class Inventory implements Container {
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    /** Puts the stack onto equal stacks, then into the first empty slot; false when nothing fits. */
    public boolean add(ItemStack stack) {
        for (ItemStack item : items) {
            if (stack.isEmpty()) return true;
            if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                int move = Math.min(stack.getCount(), item.getMaxStackSize() - item.getCount());
                item.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getCount()));
        }
        return stack.isEmpty();
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return player.isAlive(); }
    @Override public void clearContent() { items.clear(); }
}
