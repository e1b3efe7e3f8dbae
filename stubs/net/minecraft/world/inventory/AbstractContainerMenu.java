// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (not the real class): plain host for the mod.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots and synced values shown by a screen; the server's copy is the real one. */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> data = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
    }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData values) { data.add(values); }

    public Slot getSlot(int index) { return slots.get(index); }

    /** The number of synced values, for the host's sync. */
    public int dataCount() { return data.stream().mapToInt(ContainerData::getCount).sum(); }

    public int getData(int index) {
        for (ContainerData values : data) {
            if (index < values.getCount()) return values.get(index);
            index -= values.getCount();
        }
        throw new IndexOutOfBoundsException(index);
    }

    public void setData(int index, int value) {
        for (ContainerData values : data) {
            if (index < values.getCount()) { values.set(index, value); return; }
            index -= values.getCount();
        }
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) { return false; }

    /** Closing hands a carried stack back to the player. */
    public void removed(Player player) {
        // What does not fit is lost here; Minecraft drops the rest, or all of it when the player
        // is dead or gone.
        if (!carried.isEmpty()) player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
    }

    /** Moves the stack into the slots start..end-1: first onto equal stacks, then into one empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (!slot.mayPlace(stack)) continue;
                if (pass == 0 && !target.isEmpty() && stack.isStackable() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (move > 0) {
                        target.grow(move);
                        stack.shrink(move);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && target.isEmpty()) {
                    slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /** A click on a slot: pick up, put down or swap with the carried stack; a shift-click moves it across. */
    public void clicked(int slotIndex, int button, ClickType type, Player player) {
        // Out-of-range indices do nothing here, including Minecraft's -999 for a click outside the
        // window, which there throws the carried stack.
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved;
            do {
                moved = quickMoveStack(player, slotIndex);
            } while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved));
            return;
        }
        // Every type but QUICK_MOVE is handled here as a plain pickup click; Minecraft gives swap,
        // throw, clone, pick-all and drag clicks their own handling.
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                slot.onTake(player, carried);
            }
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) {
                slot.setByPlayer(carried.split(button == 0 ? slot.getMaxStackSize(carried) : 1));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int move = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(inSlot) - inSlot.getCount());
                inSlot.grow(move);
                carried.shrink(move);
                slot.setChanged();
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack taken = slot.remove(inSlot.getCount());
                slot.setByPlayer(carried);
                carried = taken;
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }
}
