package dev.prireno;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The pack's own values (energy, jet flags, upgrades), kept in the stack's custom data so that
 * copies of the stack carry them and EquipmentSyncPolicy can compare them.
 */
public final class PackData {
    public static boolean contains(ItemStack stack) {
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    // A copy: changes reach the stack only through set.
    public static CompoundTag copy(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static void set(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static int getInt(ItemStack stack, String key) {
        return copy(stack).getIntOr(key, 0);
    }

    public static void putInt(ItemStack stack, String key, int value) {
        CompoundTag tag = copy(stack);
        tag.putInt(key, value);
        set(stack, tag);
    }

    public static boolean getBoolean(ItemStack stack, String key) {
        return copy(stack).getBooleanOr(key, false);
    }

    public static void putBoolean(ItemStack stack, String key, boolean value) {
        CompoundTag tag = copy(stack);
        tag.putBoolean(key, value);
        set(stack, tag);
    }

    private PackData() {}
}
