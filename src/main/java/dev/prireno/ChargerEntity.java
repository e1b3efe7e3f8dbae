/*
 * Holds the charger's two slots, a pack in slot 0 and coal or charcoal in slot 1, plus an energy
 * reserve filled from that fuel. Each server tick it confirms the structure, burns one fuel item
 * when the reserve is empty, and moves energy from the reserve into the pack. It then sets the
 * block's ACTIVE state to match whether anything moved. Slot changes go through changed(), which
 * marks the entity dirty and sends a block update carrying the full saved data, so clients see
 * slots and reserve. The menu reads live values through a four-entry ContainerData.
 */
package dev.prireno;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ChargerEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Energy granted by one coal or charcoal item; reserves read from saved data are clamped to
     * this.
     */
    public static final int COAL_ENERGY = 6000;
    public static final int RATE = 20;
    private final NonNullList<ItemStack> stacks = NonNullList.withSize(2, ItemStack.EMPTY);
    /**
     * Energy left from burned fuel, kept between 0 and COAL_ENERGY.
     */
    private int reserve;
    /**
     * Not saved, so the structure check in tick() runs once after each load or placement.
     */
    private boolean checkedStructure;
    /**
     * Values synced to the open menu: pack energy, reserve, 1 or 0 for ACTIVE, and fuel count; any
     * other index reads 0.
     */
    private final ContainerData properties = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> Prireno.energy(getItem(0));
                case 1 -> reserve;
                case 2 -> getBlockState().getValue(ChargerBlock.ACTIVE) ? 1 : 0;
                case 3 -> getItem(1).getCount();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public Component getDisplayName() {
        return Component.translatable("screen.prireno.charger.title");
    }

    public AbstractContainerMenu createMenu(int sync, Inventory inv, Player player) {
        return new ChargerScreenHandler(sync, inv, this, properties);
    }

    public ChargerEntity(BlockPos pos, BlockState state) {
        super(ChargerRegistry.ENTITY, pos, state);
    }

    public static boolean isFuel(ItemStack stack) {
        return stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
    }

    public int reserve() {
        return reserve;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ChargerEntity be) {
        if (!be.checkedStructure) {
            be.checkedStructure = true;
            // Rebuilds the parts at most once per loaded entity; form() keeps any parts that
            // already point here.
            if (!ChargerBlock.intact(level, pos, state)) ChargerBlock.form(level, pos, state);
        }
        ItemStack pack = be.getItem(0);
        boolean transfer = false;
        // Charging needs the full structure, a pack in slot 0, and room left in that pack.
        if (ChargerBlock.intact(level, pos, state) && pack.is(Prireno.PACK)
                && Prireno.energy(pack) < PackUpgrades.capacity(pack)) {
            // A new fuel item is burned only when the reserve is exactly 0, so a partial reserve
            // is always spent first.
            if (be.reserve == 0 && isFuel(be.getItem(1))) {
                be.getItem(1).shrink(1);
                be.reserve = COAL_ENERGY;
                be.setChanged();
            }
            // Transfer is capped by the pack's charge rate, the reserve and the room left: rate
            // 50, reserve 30, capacity 1000 and energy 990 give min(50, min(30, 10)) = 10.
            int amount = Math.min(PackUpgrades.chargeRate(pack), Math.min(be.reserve, PackUpgrades.capacity(pack) - Prireno.energy(pack)));
            if (amount > 0) {
                Prireno.energy(pack, Prireno.energy(pack) + amount);
                be.reserve -= amount;
                be.setChanged();
                transfer = true;
            }
        }
        // The block state is rewritten only when ACTIVE actually changes, not on every tick.
        if (state.getValue(ChargerBlock.ACTIVE) != transfer) {
            level.setBlock(pos, state.setValue(ChargerBlock.ACTIVE, transfer), Block.UPDATE_ALL);
            be.changed();
        }
        // While charging, clients get a fresh update every 10 game ticks, so the energy they see
        // keeps up without an update each tick.
        if (transfer && level.getGameTime() % 10 == 0) be.changed();
    }

    public void changed() {
        setChanged();
        // Only the server pushes updates; the packet comes from getUpdatePacket and carries
        // getUpdateTag's full save.
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(ValueOutput view) {
        super.saveAdditional(view);
        ContainerHelper.saveAllItems(view, stacks);
        view.putInt("FuelReserve", reserve);
    }

    @Override
    protected void loadAdditional(ValueInput view) {
        super.loadAdditional(view);
        // Clearing first keeps stale stacks from surviving a load that omits a slot.
        stacks.clear();
        ContainerHelper.loadAllItems(view, stacks);
        // A missing key reads as 0, and any stored value is clamped to 0..COAL_ENERGY.
        reserve = Math.max(0, Math.min(COAL_ENERGY, view.getIntOr("FuelReserve", 0)));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        return saveWithoutMetadata(lookup);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public int getContainerSize() {
        return 2;
    }

    @Override
    public boolean isEmpty() {
        return stacks.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return stacks.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(stacks, slot, amount);
        // An update is sent only when something was actually taken.
        if (!result.isEmpty()) changed();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ContainerHelper.takeItem(stacks, slot);
        if (!result.isEmpty()) changed();
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // A stack that fails canPlaceItem is not stored and the slot keeps its old contents; an
        // empty stack always goes through and empties the slot.
        if (!stack.isEmpty() && !canPlaceItem(slot, stack)) return;
        // A pack put in the charger is stored with its jet, boost and glide flags turned off.
        if (slot == 0 && stack.is(Prireno.PACK)) {
            PackData.putBoolean(stack, "JetActive", false);
            PackData.putBoolean(stack, "JetBoost", false);
            PackData.putBoolean(stack, "JetGlide", false);
        }
        stacks.set(slot, stack);
        // The cap is applied after storing, to the same stack object: slot 0 holds one pack and
        // slot 1 up to 64 fuel items.
        stack.setCount(Math.min(stack.getCount(), slot == 0 ? 1 : 64));
        changed();
    }

    @Override
    public boolean stillValid(Player player) {
        // Usable while this entity is still at its position and the player is within 8 blocks of
        // its centre (64 is the squared distance).
        return level != null && level.getBlockEntity(worldPosition) == this && player.distanceToSqr(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5) <= 64;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Slot 0 accepts only packs, and slot 1 only coal or charcoal.
        return slot == 0 ? stack.is(Prireno.PACK) : isFuel(stack);
    }

    @Override
    public void clearContent() {
        stacks.clear();
        changed();
    }
}
