package dev.prireno;

import net.minecraft.world.item.ItemStack;

final class FlightPhysics {
    // Default thrust and ceiling, used where no specific pack is known.
    static double vertical(double current, boolean thrust, boolean boost) {
        if (!thrust) return current;
        // Falling faster gets a stronger push, so thrust stops a steep descent quickly.
        double acceleration = current < -0.60D ? 0.38D : current < 0D ? 0.22D : 0.13D;
        // A speed already above the cap is pulled down to it.
        return Math.min(boost ? 0.60D : 0.38D, current + acceleration);
    }

    // Thrust and ceiling taken from the pack's upgrades.
    static double vertical(double current, boolean thrust, boolean boost, ItemStack pack) {
        if (!thrust) return current;
        // Recovery from a fall uses the default rates; only upward acceleration comes from the
        // pack.
        double acceleration = current < -0.60D ? 0.38D
                : current < 0D ? 0.22D
                : PackUpgrades.thrustAcceleration(pack);
        return Math.min(PackUpgrades.speedCap(pack, boost), current + acceleration);
    }
}
