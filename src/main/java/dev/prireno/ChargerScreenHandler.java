/*
 * Menu for the charger: two machine slots (a pack slot holding one pack, and a fuel slot that
 * takes whatever ChargerEntity.isFuel accepts), then the player's 27 main and 9 hotbar slots, plus
 * four synced integers read through small accessors. The server passes in the block entity's
 * container and data. The client constructor builds empty ones, which the menu's syncing then
 * fills. The constructor calls startOpen and removed calls stopOpen, so together they bracket the
 * menu's life, and quickMoveStack routes shift-clicks using the fixed slot order.
 */
package dev.prireno;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ChargerScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData properties;

    public ChargerScreenHandler(int syncId, Inventory playerInventory) {
        // The client side builds its own 2-slot container and 4 data values, filled by syncing.
        this(syncId, playerInventory, new SimpleContainer(2), new SimpleContainerData(4));
    }

    /**
     * Both constructors end up here, and the size checks reject a container with fewer than 2
     * slots or data with fewer than 4 values before anything is stored.
     */
    public ChargerScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData properties) {
        super(ChargerRegistry.SCREEN, syncId);
        checkContainerSize(inventory, 2);
        checkContainerDataCount(properties, 4);
        this.inventory = inventory;
        this.properties = properties;
        // This is paired with stopOpen in removed, so each open is matched by one close.
        inventory.startOpen(playerInventory.player);
        // The slot layout is: 0 pack, 1 fuel, 2-28 main inventory, 29-37 hotbar. quickMoveStack
        // depends on these indices.
        addSlot(new Slot(inventory, 0, 125, 48) {
            // Only the pack item may be placed here, and never more than one of it.
            @Override public boolean mayPlace(ItemStack stack) { return stack.is(Prireno.PACK); }
            @Override public int getMaxStackSize() { return 1; }
        });
        addSlot(new Slot(inventory, 1, 35, 48) {
            @Override public boolean mayPlace(ItemStack stack) { return ChargerEntity.isFuel(stack); }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The player inventory index col + row * 9 + 9 covers 9 to 35. For example, row 2,
                // col 8 is index 35, drawn at x 152, y 150.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 114 + row * 18));
            }
        }
        // Hotbar indices 0 to 8 become menu slots 29 to 37 on one row at y 172.
        for (int col = 0; col < 9; col++) addSlot(new Slot(playerInventory, col, 8 + col * 18, 172));
        // Registering the data lets the menu's sync copy the four values into the client's
        // SimpleContainerData, which the accessors below read.
        addDataSlots(properties);
    }

    // Synced data in ChargerEntity's order: 0 pack energy, 1 reserve, 2 active, 3 fuel count.
    public int charge() { return properties.get(0); }
    public int reserve() { return properties.get(1); }
    public boolean charging() { return properties.get(2) != 0; }
    public int fuelCount() { return properties.get(3); }
    public boolean hasPack() { return getSlot(0).getItem().is(Prireno.PACK); }
    public int capacity() { return PackUpgrades.capacity(getSlot(0).getItem()); }

    @Override public boolean stillValid(Player player) { return inventory.stillValid(player); }

    /**
     * Returns EMPTY when nothing moved, or a copy of the stack as it was before the move when some
     * of it moved.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < 2) {
            // Charger slots move into the player range 2-37, filling from the hotbar end first.
            if (!moveItemStackTo(stack, 2, 38, true)) return ItemStack.EMPTY;
        } else if (stack.is(Prireno.PACK)) {
            // From the player side, a pack goes only to slot 0, and a fuel item goes only to slot
            // 1.
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else if (ChargerEntity.isFuel(stack)) {
            if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
        } else if (index < 29) {
            if (!moveItemStackTo(stack, 29, 38, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 2, 29, false)) return ItemStack.EMPTY;
        // When the whole stack moved, the source slot is emptied through setByPlayer; otherwise it
        // is only marked changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        // An unchanged count means moveItemStackTo found no room, so the shift-click reports that
        // nothing moved.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    @Override public void removed(Player player) {
        super.removed(player);
        inventory.stopOpen(player);
    }
}
