/*
 * Runs an upgrade station: slot 0 holds one pack and slots 1 to 6 hold materials. A server-side
 * job moves a recipe's materials out of those slots into an escrow list, counts ticks while the
 * surrounding structure is intact, then raises the pack's level on the selected track. select()
 * and start() are called from outside, tick() advances or cancels the job, and status() reports
 * which of the six state codes applies. While a job runs, the container refuses inserts, removals
 * and face access, so the pack and escrow cannot change underneath it. Job fields and escrow are
 * saved, rechecked on load and sent to clients through the update tag.
 */
package dev.prireno;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class UpgradeStationEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    public static final int SLOT_COUNT = 7;
    /**
     * Must equal the number of cases, 0 to 8, that the properties object answers.
     */
    public static final int PROPERTY_COUNT = 9;
    /**
     * Status codes returned by status() and exposed to the menu through property 8.
     */
    public static final int READY = 0;
    public static final int NO_PACK = 1;
    public static final int AT_MAX_LEVEL = 2;
    public static final int MISSING_RESOURCES = 3;
    public static final int WORKING = 4;
    public static final int OBSTRUCTED = 5;

    /**
     * Handed out only as clones by getSlotsForFace, so callers cannot alter the shared array.
     */
    private static final int[] ALL_SLOTS = {0, 1, 2, 3, 4, 5, 6};
    private static final int[] NO_SLOTS = {};
    private final NonNullList<ItemStack> stacks = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    // Materials consumed by the running job, refunded if the job becomes invalid.
    private final NonNullList<ItemStack> escrow = NonNullList.withSize(6, ItemStack.EMPTY);
    private int selected;
    /**
     * -1 means no job; working() also requires jobTarget to be above 0.
     */
    private int jobTrack = -1;
    private int jobTarget;
    private int progress;
    private int total;
    /**
     * Not saved, so the structure check in tick runs once per entity instance, including after
     * every reload.
     */
    private boolean checkedStructure;

    /**
     * Values are computed on each read rather than stored, and set ignores writes, so the menu can
     * only observe state, never change it. Indexes 4 to 7 give the pack's level on the tracks with
     * ordinals 0 to 3.
     */
    private final ContainerData properties = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> selected;
                case 1 -> progress;
                case 2 -> total;
                case 3 -> working() ? 1 : 0;
                case 4, 5, 6, 7 -> PackUpgrades.level(getItem(0), PackUpgrades.Track.values()[index - 4]);
                case 8 -> status();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return PROPERTY_COUNT;
        }
    };

    public UpgradeStationEntity(BlockPos pos, BlockState state) {
        super(UpgradeStationRegistry.ENTITY, pos, state);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.prireno.upgrade_station.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new UpgradeStationScreenHandler(syncId, inventory, this, this.properties);
    }

    public boolean working() {
        // The range check guards against a jobTrack read from saved data that is out of range for
        // Track.
        return this.jobTrack >= 0 && this.jobTrack < PackUpgrades.Track.values().length && this.jobTarget > 0;
    }

    public float progressFraction() {
        // Clamped to 1, and 0 when total is 0; progress 150 of a total of 300 gives 0.5.
        return this.total > 0 ? Math.min(1f, progress / (float) total) : 0f;
    }

    public int progress() {
        return this.progress;
    }

    public int total() {
        return this.total;
    }

    public int selected() {
        return this.selected;
    }

    public int jobTarget() {
        return this.jobTarget;
    }

    public PackUpgrades.Track track() {
        // During a job the job's track wins over the selection, so recipe and level checks stay on
        // the track the job started with.
        return PackUpgrades.Track.values()[working() ? this.jobTrack : this.selected];
    }

    public UpgradeRecipes.Recipe recipe() {
        // When idle, the next level comes from the pack. A pack at level 3 asks for level 4, gets
        // null, and shows AT_MAX_LEVEL.
        return UpgradeRecipes.recipe(track(), working() ? this.jobTarget : PackUpgrades.level(getItem(0), track()) + 1);
    }

    /**
     * Counts across material slots 1 to 6 only; 5 iron in slot 1 and 7 in slot 3 give 12.
     */
    public int available(Item item) {
        int count = 0;

        for (int slot = 1; slot < SLOT_COUNT; slot++) {
            if (this.stacks.get(slot).is(item)) {
                count += this.stacks.get(slot).getCount();
            }
        }

        return count;
    }

    /**
     * Checks run in a fixed order and the first match wins. A running job hides every other state,
     * a missing pack hides a broken structure, and the structure check is skipped while level is
     * null.
     */
    public int status() {
        if (working()) {
            return WORKING;
        }

        if (!getItem(0).is(Prireno.PACK)) {
            return NO_PACK;
        }

        if (this.level != null && !UpgradeStationBlock.intact(this.level, this.worldPosition, getBlockState())) {
            return OBSTRUCTED;
        }

        UpgradeRecipes.Recipe recipe = recipe();

        // Null here means the pack's next level has no recipe.
        if (recipe == null) {
            return AT_MAX_LEVEL;
        }

        for (UpgradeRecipes.Cost cost : recipe.costs()) {
            if (available(cost.item()) < cost.count()) {
                return MISSING_RESOURCES;
            }
        }

        return READY;
    }

    public boolean select(int track) {
        // Selection is locked during a job so that track() and recipe() keep pointing at the job's
        // track.
        if (working() || track < 0 || track >= PackUpgrades.Track.values().length) {
            return false;
        }

        this.selected = track;
        changed();
        return true;
    }

    public boolean start(Player player) {
        // Only the server starts jobs, only for a player within reach, and only when status()
        // reports READY, which already covers pack, structure, recipe and materials.
        if (this.level == null || this.level.isClientSide() || !stillValid(player) || status() != READY) {
            return false;
        }

        UpgradeRecipes.Recipe recipe = recipe();

        // Leftover escrow from an earlier job blocks a new start until tick has refunded it.
        if (recipe == null || this.escrow.stream().anyMatch(stack -> !stack.isEmpty())) {
            return false;
        }

        for (UpgradeRecipes.Cost cost : recipe.costs()) {
            if (available(cost.item()) < cost.count()) {
                return false;
            }
        }

        // Escrow entry i holds the whole amount of cost i, which is the layout validJob later
        // compares against.
        int index = 0;

        for (UpgradeRecipes.Cost cost : recipe.costs()) {
            int remaining = cost.count();

            // Takes from slots in order until the cost is met. For a cost of 8 iron with 5 in slot
            // 1 and 6 in slot 2, slot 1 is emptied and slot 2 keeps 3.
            for (int slot = 1; slot < SLOT_COUNT && remaining > 0; slot++) {
                ItemStack stack = this.stacks.get(slot);

                if (stack.is(cost.item())) {
                    int taken = Math.min(remaining, stack.getCount());
                    stack.shrink(taken);
                    remaining -= taken;
                }
            }

            this.escrow.set(index++, new ItemStack(cost.item(), cost.count()));
        }

        this.jobTrack = this.selected;
        // jobTrack is set first, so track() here already returns the job's track.
        this.jobTarget = PackUpgrades.level(this.stacks.get(0), track()) + 1;
        this.total = recipe.ticks();
        this.progress = 0;
        // Clears the pack's JetActive and JetBoost flags before the job begins.
        PackData.putBoolean(this.stacks.get(0), "JetActive", false);
        PackData.putBoolean(this.stacks.get(0), "JetBoost", false);
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        this.level.setBlock(this.worldPosition, getBlockState().setValue(UpgradeStationBlock.ACTIVE, true), Block.UPDATE_ALL);
        changed();
        return true;
    }

    private boolean validJob() {
        // A job is valid only while slot 0 still holds a pack whose level on the job's track is
        // exactly one below jobTarget, and the escrow matches the target's recipe entry by entry.
        if (!working() || !this.stacks.get(0).is(Prireno.PACK)
                || PackUpgrades.level(this.stacks.get(0), track()) != this.jobTarget - 1) {
            return false;
        }

        UpgradeRecipes.Recipe expected = UpgradeRecipes.recipe(track(), this.jobTarget);

        if (expected == null) {
            return false;
        }

        for (int i = 0; i < this.escrow.size(); i++) {
            ItemStack held = this.escrow.get(i);

            // Escrow entries past the recipe's cost count must be empty. For target 2 on ordinal
            // 0, entries 0 to 2 must be exactly 12 iron, 8 quartz and 12 redstone, and entries 3
            // to 5 must be empty.
            if (i >= expected.costs().size()) {
                if (!held.isEmpty()) {
                    return false;
                }
            } else {
                UpgradeRecipes.Cost cost = expected.costs().get(i);

                if (!held.is(cost.item()) || held.getCount() != cost.count()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Leaves escrow alone; callers either refund it or clear it as consumed.
     */
    private void resetJob() {
        this.jobTrack = -1;
        this.jobTarget = 0;
        this.progress = 0;
        this.total = 0;
    }

    /**
     * Each escrow stack is merged into matching material stacks up to their max size, or placed in
     * the first empty slot, scanning slots 1 to 6 in order. Whatever still does not fit is dropped
     * at the block's centre on the server, and the entry is emptied in every case.
     */
    private void refundEscrow() {
        for (int i = 0; i < this.escrow.size(); i++) {
            ItemStack refund = this.escrow.get(i);

            if (refund.isEmpty()) {
                continue;
            }

            for (int slot = 1; slot < SLOT_COUNT && !refund.isEmpty(); slot++) {
                ItemStack target = this.stacks.get(slot);

                if (target.isEmpty()) {
                    // The copy goes into the slot and the original is zeroed, which ends the scan
                    // for this entry.
                    this.stacks.set(slot, refund.copy());
                    refund.setCount(0);
                } else if (ItemStack.isSameItemSameComponents(target, refund)) {
                    int transfer = Math.min(refund.getCount(), target.getMaxStackSize() - target.getCount());
                    target.grow(transfer);
                    refund.shrink(transfer);
                }
            }

            if (!refund.isEmpty() && this.level != null && !this.level.isClientSide()) {
                Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                        this.worldPosition.getZ() + 0.5, refund.copy());
            }

            this.escrow.set(i, ItemStack.EMPTY);
        }
    }

    public static void tick(Level world, BlockPos pos, BlockState state, UpgradeStationEntity station) {
        if (world.isClientSide()) {
            return;
        }

        // Structure forming runs on the first server tick of each instance.
        if (!station.checkedStructure) {
            station.checkedStructure = true;
            UpgradeStationBlock.form(world, pos, state);
        }

        if (station.working()) {
            // An invalid job is reset first and its materials returned, so nothing is consumed
            // without an upgrade.
            if (!station.validJob()) {
                station.resetJob();
                station.refundEscrow();
                station.changed();
            } else if (UpgradeStationBlock.intact(world, pos, state)) {
                station.progress++;
                // setChanged marks the entity for saving every tick, but clients are synced only
                // every 10 ticks and on completion, so a 300-tick job sends about 30 updates.
                station.setChanged();

                if (station.progress >= station.total) {
                    PackUpgrades.setLevel(station.stacks.get(0), station.track(), station.jobTarget);
                    // The escrowed materials are consumed here, not refunded.
                    station.escrow.clear();
                    station.resetJob();
                    world.playSound(null, pos, MachineSounds.COMPLETE, SoundSource.BLOCKS, 0.28f, 1.0f);
                    station.changed();
                } else if (station.progress % 10 == 0) {
                    station.changed();
                }
            }
        } else if (station.escrow.stream().anyMatch(stack -> !stack.isEmpty())) {
            // An idle station with escrow left over, such as after a load whose job failed
            // validation, returns it.
            station.refundEscrow();
            station.changed();
        }

        // The block's ACTIVE property, which sets its light level, follows whether a job is
        // running on an intact structure.
        boolean active = station.working() && UpgradeStationBlock.intact(world, pos, state);

        if (state.getValue(UpgradeStationBlock.ACTIVE) != active) {
            // The current block state is re-read so the update starts from what is in the world
            // now, not from the state passed in at tick start.
            world.setBlock(pos, world.getBlockState(pos).setValue(UpgradeStationBlock.ACTIVE, active), Block.UPDATE_ALL);
            station.changed();
        }
    }

    public void changed() {
        // setChanged marks the data for saving; on the server, sendBlockUpdated also pushes the
        // update packet to clients watching this block.
        setChanged();

        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos changedPos, BlockState oldState) {
        // Contents are dropped before the superclass removal runs.
        dropContents();
        super.preRemoveSideEffects(changedPos, oldState);
    }

    /**
     * Drops slots and escrow at the block's centre, then clears both and resets the job, so a
     * second call drops nothing.
     */
    public void dropContents() {
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        for (ItemStack stack : this.stacks) {
            if (!stack.isEmpty()) {
                Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                        this.worldPosition.getZ() + 0.5, stack.copy());
            }
        }

        for (ItemStack stack : this.escrow) {
            if (!stack.isEmpty()) {
                Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                        this.worldPosition.getZ() + 0.5, stack.copy());
            }
        }

        this.stacks.clear();
        this.escrow.clear();
        resetJob();
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput view) {
        super.saveAdditional(view);
        // Escrow is stored under its own child so its slot indexes do not clash with the main
        // slots.
        ContainerHelper.saveAllItems(view, this.stacks);
        ContainerHelper.saveAllItems(view.child("CommittedMaterials"), this.escrow);
        view.putInt("SelectedTrack", this.selected);
        view.putInt("JobTrack", this.jobTrack);
        view.putInt("JobTarget", this.jobTarget);
        view.putInt("JobProgress", this.progress);
        view.putInt("JobTotal", this.total);
    }

    @Override
    protected void loadAdditional(ValueInput view) {
        super.loadAdditional(view);
        // Both lists are cleared first so that slots absent from the saved data end up empty
        // rather than keeping earlier stacks.
        this.stacks.clear();
        this.escrow.clear();
        ContainerHelper.loadAllItems(view, this.stacks);
        view.child("CommittedMaterials").ifPresent(committed -> ContainerHelper.loadAllItems(committed, this.escrow));
        // selected is clamped to 0 to 3, and progress to at least 0, before the job is checked.
        this.selected = Math.max(0, Math.min(3, view.getIntOr("SelectedTrack", 0)));
        this.jobTrack = view.getIntOr("JobTrack", -1);
        this.jobTarget = view.getIntOr("JobTarget", 0);
        this.progress = Math.max(0, view.getIntOr("JobProgress", 0));
        this.total = view.getIntOr("JobTotal", 0);

        // A valid job gets its total recomputed from the recipe, so the stored total is ignored,
        // and its progress is capped to that total. An invalid job is reset while its escrow stays
        // for tick to refund.
        if (validJob()) {
            this.total = recipe().ticks();
            this.progress = Math.min(this.progress, this.total);
            this.selected = this.jobTrack;
        } else {
            resetJob();
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        // The full saved state, including escrow and job fields, is sent so client-side calls to
        // progress(), jobTarget() and the other getters see the server's values.
        return saveWithoutMetadata(lookup);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet's contents come from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        return this.stacks.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.stacks.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // While working, nothing can be taken, which keeps the pack and slots fixed for validJob.
        if (working()) {
            return ItemStack.EMPTY;
        }

        ItemStack taken = ContainerHelper.removeItem(this.stacks, slot, amount);

        if (!taken.isEmpty()) {
            changed();
        }

        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        if (working()) {
            return ItemStack.EMPTY;
        }

        ItemStack taken = ContainerHelper.takeItem(this.stacks, slot);

        if (!taken.isEmpty()) {
            changed();
        }

        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Outside a job, empty stacks are always accepted, so clearing a slot never fails on
        // canPlaceItem.
        if (working() || !stack.isEmpty() && !canPlaceItem(slot, stack)) {
            return;
        }

        this.stacks.set(slot, stack);
        // Slot 0 holds a single pack; other slots are capped at the container's max stack size.
        stack.setCount(Math.min(stack.getCount(), slot == 0 ? 1 : getMaxStackSize()));

        // A pack placed in slot 0 has its JetActive, JetBoost and JetGlide flags cleared.
        if (slot == 0 && stack.is(Prireno.PACK)) {
            PackData.putBoolean(stack, "JetActive", false);
            PackData.putBoolean(stack, "JetBoost", false);
            PackData.putBoolean(stack, "JetGlide", false);
        }

        changed();
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared, so players must stay within 8 blocks of the block's centre.
        return this.level != null && this.level.getBlockEntity(this.worldPosition) == this
                && player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                        this.worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Slot 0 accepts only the pack; slots 1 to 6 accept only items used by some recipe.
        return !working() && (slot == 0 ? stack.is(Prireno.PACK) : UpgradeRecipes.isMaterial(stack));
    }

    @Override
    public void clearContent() {
        // Does nothing during a job and never touches escrow.
        if (!working()) {
            this.stacks.clear();
            changed();
        }
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // The same slots are offered on every side; during a job none are, so automation cannot
        // reach the container.
        return working() ? NO_SLOTS : ALL_SLOTS.clone();
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return !working();
    }
}
