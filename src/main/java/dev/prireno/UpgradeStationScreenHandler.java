/*
 * Container menu for the upgrade station, built on both sides. It lays out one pack slot, six
 * material slots and the player's inventory, and syncs the station's integer properties to the
 * client through addDataSlots. The accessors clamp those raw values for the screen.
 * clickMenuButton forwards selection and start requests only when the backing container is an
 * UpgradeStationEntity. Shift-click moves packs and materials into their slots, and moves other
 * items between main inventory and hotbar. Station slots refuse insertion and removal while
 * running.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class UpgradeStationScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    private final ContainerData properties;

    public UpgradeStationScreenHandler(int syncId, Inventory playerInventory) {
        // Client-side constructor: the local container and data start empty and are filled by
        // sync. Its container is not an UpgradeStationEntity, so clickMenuButton returns false
        // here.
        this(syncId, playerInventory, new SimpleContainer(UpgradeStationEntity.SLOT_COUNT), new SimpleContainerData(UpgradeStationEntity.PROPERTY_COUNT));
    }

    public UpgradeStationScreenHandler(
        int syncId, Inventory playerInventory, Container inventory, ContainerData properties
    ) {
        super(UpgradeStationRegistry.SCREEN, syncId);
        checkContainerSize(inventory, UpgradeStationEntity.SLOT_COUNT);
        checkContainerDataCount(properties, UpgradeStationEntity.PROPERTY_COUNT);
        this.inventory = inventory;
        this.properties = properties;
        inventory.startOpen(playerInventory.player);
        // Menu slot 0: pack items only, one at a time.
        addSlot(new Slot(inventory, 0, 26, 42) {
            @Override public boolean mayPlace(ItemStack stack) {
                return !running() && stack.is(Prireno.PACK);
            }
            @Override public boolean mayPickup(Player player) { return !running(); }
            @Override public int getMaxStackSize() { return 1; }
        });
        for (int col = 0; col < 6; col++) {
            // Menu slots 1 to 6 map to station slots 1 to 6 and accept materials only.
            addSlot(new Slot(inventory, 1 + col, 12 + col * 18, 98) {
                @Override public boolean mayPlace(ItemStack stack) {
                    return !running() && UpgradeRecipes.isMaterial(stack);
                }
                @Override public boolean mayPickup(Player player) { return !running(); }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu slots 7 to 33 are the main inventory (player indices 9 to 35), and 34 to 42
                // are the hotbar.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 34 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(playerInventory, col, 34 + col * 18, 198));
        addDataSlots(properties);
    }

    // Synced data: 0 selected track, 1 progress, 2 total, 3 running, 4-7 track levels, 8 status.
    public int selected() { return Math.max(0, Math.min(3, properties.get(0))); }
    public int progress() { return Math.max(0, properties.get(1)); }
    public int total() { return Math.max(0, properties.get(2)); }
    public int remainingTicks() { return Math.max(0, total() - progress()); }
    public boolean running() { return properties.get(3) != 0; }
    /**
     * Clamps each level into 0 to MAX_LEVEL so pip and label drawing stay in range.
     */
    public int level(PackUpgrades.Track track) { return Math.max(0, Math.min(PackUpgrades.MAX_LEVEL, properties.get(4 + track.ordinal()))); }
    public int status() { return properties.get(8); }
    public boolean hasPack() { return getSlot(0).getItem().is(Prireno.PACK); }

    /**
     * Next-level recipe of the selected track; callers check it for null.
     */
    public UpgradeRecipes.Recipe recipe() {
        PackUpgrades.Track track = PackUpgrades.Track.values()[selected()];
        return UpgradeRecipes.recipe(track, level(track) + 1);
    }

    public int available(Item item) {
        int total = 0;
        // Sums matching stacks across every station slot after the pack slot, so split stacks
        // count together.
        for (int i = 1; i < UpgradeStationEntity.SLOT_COUNT; i++) if (getSlot(i).getItem().is(item)) total += getSlot(i).getItem().getCount();
        return total;
    }

    /**
     * Status 0 is the only status treated as ready to start.
     */
    public boolean canStart() { return hasPack() && !running() && status() == 0; }

    // Button ids 0-3 select a track, 4 starts the upgrade.
    @Override public boolean clickMenuButton(Player player, int id) {
        if (!stillValid(player) || !(inventory instanceof UpgradeStationEntity station)) return false;
        if (id >= 0 && id < 4) return station.select(id);
        return id == 4 && station.start(player);
    }

    @Override public boolean stillValid(Player player) { return inventory.stillValid(player); }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Station slots go to the player range 7 to 42, filled from the end, and refuse while
        // running.
        if (index < 7) {
            if (running() || !moveItemStackTo(stack, 7, 43, true)) return ItemStack.EMPTY;
        } else if (!running() && stack.is(Prireno.PACK)) {
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else if (!running() && UpgradeRecipes.isMaterial(stack)) {
            if (!moveItemStackTo(stack, 1, 7, false)) return ItemStack.EMPTY;
        } else if (index < 34) {
            if (!moveItemStackTo(stack, 34, 43, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 7, 34, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        // If nothing moved, returning EMPTY reports that no transfer happened.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    @Override public void removed(Player player) {
        super.removed(player);
        // Pairs with startOpen in the constructor.
        inventory.stopOpen(player);
    }
}
