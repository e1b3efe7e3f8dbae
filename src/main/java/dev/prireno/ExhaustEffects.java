/*
 * Each client tick, every visible player within 48 blocks who wears an active pack gets one smoke
 * particle per nozzle through level.addParticle. Unlike the downwash effects, there is no
 * interval, budget or energy check. The static ExhaustSmokeParticle.emittingPlayer is set around
 * each addParticle call so that particle creation can see which player emitted it.
 */
package dev.prireno;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Exhaust smoke from both nozzles of every nearby active jetpack. */
final class ExhaustEffects {
    static void tick(Minecraft minecraft) {
        if (minecraft.level == null || minecraft.player == null || minecraft.isPaused()) {
            return;
        }
        for (AbstractClientPlayer player : minecraft.level.players()) {
            if (player.isInvisible() || player.distanceToSqr(minecraft.player) > 2304.0D) {
                continue;
            }
            ItemStack stack = player.getItemBySlot(EquipmentSlot.CHEST);
            if (!stack.is(Prireno.PACK) || !PackData.getBoolean(stack, "JetActive")) {
                continue;
            }
            boolean boost = PackData.getBoolean(stack, "JetBoost");
            for (int nozzle : new int[]{-1, 1}) {
                Vec3 base = JetpackFlight.nozzle(player, nozzle);
                Vec3 back = JetpackFlight.exhaustDirection(player, nozzle);
                // Velocity is a quarter of the player's own motion plus the per-nozzle exhaust
                // direction, scaled by 0.18 with boost or 0.13 without.
                Vec3 wake = player.getDeltaMovement().scale(0.25D)
                        .add(back.scale(boost ? 0.18D : 0.13D));
                // Saved and restored in finally, so the previous emitter comes back even if
                // addParticle throws.
                UUID previousEmitter = ExhaustSmokeParticle.emittingPlayer;
                ExhaustSmokeParticle.emittingPlayer = player.getUUID();
                try {
                    // Horizontal jitter of up to ±0.012 on x and z only.
                    minecraft.level.addParticle(Prireno.EXHAUST_SMOKE, base.x, base.y, base.z,
                            wake.x + (minecraft.level.getRandom().nextDouble() - 0.5D) * 0.024D,
                            wake.y,
                            wake.z + (minecraft.level.getRandom().nextDouble() - 0.5D) * 0.024D);
                } finally {
                    ExhaustSmokeParticle.emittingPlayer = previousEmitter;
                }
            }
        }
    }
}
