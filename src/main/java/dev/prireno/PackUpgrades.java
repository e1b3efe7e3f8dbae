/*
 * Stores four upgrade track levels, from 0 to 3, in a compound under VanguardUpgrades in the
 * pack's data. Each stat getter indexes a four-entry table by one track's level. setLevel rewrites
 * every track and puts the stored energy back afterward.
 */
package dev.prireno;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public final class PackUpgrades {
    public static final int MAX_LEVEL = 3;
    public static final String NBT_KEY = "VanguardUpgrades";

    /**
     * Each table is indexed by level 0 to MAX_LEVEL, so every table needs MAX_LEVEL + 1 entries.
     */
    private static final int[] CAPACITY = {9_000, 12_000, 16_000, 22_000};
    private static final int[] COST = {8, 7, 6, 5};
    private static final int[] CHARGE_RATE = {20, 25, 30, 35};
    private static final double[] ACCELERATION = {0.105, 0.120, 0.135, 0.150};
    private static final double[] NORMAL_SPEED = {0.220, 0.300, 0.380, 0.460};
    private static final double[] BOOST_SPEED = {0.360, 0.460, 0.580, 0.700};

    public enum Track {
        THRUST("thrust"),
        CAPACITY("capacity"),
        EFFICIENCY("efficiency"),
        CHARGING("charging");

        private final String id;
        Track(String id) { this.id = id; }
        public String id() { return id; }
    }

    private PackUpgrades() {}

    public static int level(ItemStack stack, Track track) {
        if (stack.isEmpty() || !PackData.contains(stack)) return 0;
        // A missing track reads as 0, and clamping keeps stored values indexable: 7 becomes 3 and
        // -2 becomes 0.
        return Mth.clamp(PackData.copy(stack).getCompoundOrEmpty(NBT_KEY).getIntOr(track.id(), 0), 0, MAX_LEVEL);
    }

    public static void setLevel(ItemStack stack, Track track, int newLevel) {
        if (stack.isEmpty()) return;
        // Energy is read before the data is replaced and written back after, so the charge
        // survives the rewrite.
        int charge = Prireno.energy(stack);
        CompoundTag root = PackData.copy(stack);
        CompoundTag upgrades = root.getCompoundOrEmpty(NBT_KEY);
        // Writes every track's current clamped level first, which fills missing keys and
        // normalizes out-of-range values.
        for (Track value : Track.values()) upgrades.putInt(value.id(), level(stack, value));
        upgrades.putInt(track.id(), Mth.clamp(newLevel, 0, MAX_LEVEL));
        root.put(NBT_KEY, upgrades);
        PackData.set(stack, root);
        Prireno.energy(stack, charge);
    }

    public static int capacity(ItemStack stack) {
        return CAPACITY[level(stack, Track.CAPACITY)];
    }

    public static int cost(ItemStack stack, boolean boosting) {
        // Boosting triples the cost: at efficiency level 2 the cost is 6 * 3 = 18.
        return COST[level(stack, Track.EFFICIENCY)] * (boosting ? 3 : 1);
    }

    public static int chargeRate(ItemStack stack) {
        return CHARGE_RATE[level(stack, Track.CHARGING)];
    }

    public static double thrustAcceleration(ItemStack stack) {
        return ACCELERATION[level(stack, Track.THRUST)];
    }

    public static double speedCap(ItemStack stack, boolean boosting) {
        // Thrust level 1 gives 0.300 normally and 0.460 while boosting.
        return (boosting ? BOOST_SPEED : NORMAL_SPEED)[level(stack, Track.THRUST)];
    }
}
