package dev.prireno;

import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Decides whether an equipment change only moved the pack's stored energy. */
public final class EquipmentSyncPolicy {
    /**
     * True when both stacks are packs of equal count, are both charged or both
     * empty, and their custom data differs at most in the "Energy" key.
     */
    public static boolean energyOnly(ItemStack previous, ItemStack current) {
        // Anything other than two packs is treated as a real change.
        if (!previous.is(Prireno.PACK) || !current.is(Prireno.PACK)) {
            return false;
        }
        // A change in count, or between charged and empty, counts as more than an energy update.
        if (previous.getCount() != current.getCount()
                || (Prireno.energy(previous) > 0) != (Prireno.energy(current) > 0)) {
            return false;
        }
        // Every custom-data key other than Energy must be unchanged.
        CustomData previousData = previous.get(DataComponents.CUSTOM_DATA);
        CustomData currentData = current.get(DataComponents.CUSTOM_DATA);
        // Missing custom data is treated as an empty tag. Components other than custom data are
        // not compared.
        CompoundTag previousTag = previousData == null ? new CompoundTag() : previousData.copyTag();
        CompoundTag currentTag = currentData == null ? new CompoundTag() : currentData.copyTag();
        // A key removed in current compares against null and fails here.
        for (String key : previousTag.keySet()) {
            if (!key.equals("Energy") && !Objects.equals(previousTag.get(key),
                    currentTag.get(key))) {
                return false;
            }
        }
        // This catches keys that were added in current.
        for (String key : currentTag.keySet()) {
            if (!key.equals("Energy") && !previousTag.contains(key)) {
                return false;
            }
        }
        return true;
    }

    private EquipmentSyncPolicy() {
    }
}
