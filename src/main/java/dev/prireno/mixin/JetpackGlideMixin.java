/*
 * Keeps a living entity's fall flying running while JetpackFlight allows it. It does this by
 * skipping the vanilla updateFallFlying step.
 */
package dev.prireno.mixin;

import dev.prireno.JetpackFlight;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class JetpackGlideMixin {
    @Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
    private void prireno$keepAuthorizedGlide(CallbackInfo info) {
        LivingEntity self = (LivingEntity)(Object)this;
        // Cancelling only happens while already fall flying and while JetpackFlight.selected and
        // canGlide both accept the entity. In every other case the vanilla update runs.
        if (self.isFallFlying() && JetpackFlight.selected(self) && JetpackFlight.canGlide(self)) info.cancel();
    }
}
