/*
 * Throttles equipment-change reporting for living entities on the server. It runs at the head of
 * equipmentHasChanged and may force a false result, which overrides the normal comparison of the
 * old and new stacks.
 */
package dev.prireno.mixin;

import dev.prireno.EquipmentSyncPolicy;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class EquipmentSyncMixin {
    @Inject(method = "equipmentHasChanged", at = @At("HEAD"), cancellable = true)
    private void prireno$batchBatteryEquipment(ItemStack previous, ItemStack current, CallbackInfoReturnable<Boolean> result) {
        LivingEntity self = (LivingEntity)(Object)this;
        // A change is suppressed only when all three tests hold. For example, tickCount 9 gives 9
        // % 4 = 1, so a pair that EquipmentSyncPolicy.energyOnly accepts reports no change. At
        // tickCount 8 the vanilla check runs as usual.
        if (!self.level().isClientSide() && self.tickCount % 4 != 0 && EquipmentSyncPolicy.energyOnly(previous, current)) {
            result.setReturnValue(false);
        }
    }
}
