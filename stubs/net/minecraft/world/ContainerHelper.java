// Stand-in for Minecraft's net.minecraft.world.ContainerHelper (not the real class): plain host for the mod.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0 ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    /** Writes the non-empty stacks as a list "Items" of {Slot, id, count, custom_data}. */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> stacks) {
        ListTag list = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            if (stack.isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putInt("Slot", i);
            entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            entry.putInt("count", stack.getCount());
            // Only custom data is kept here; Minecraft's item codec saves every component of the
            // stack.
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null) entry.put("custom_data", data.copyTag());
            list.add(entry);
        }
        output.tag().put("Items", list);
    }

    /** Fills the slots named in "Items"; other slots are left as they are. */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> stacks) {
        for (Tag tag : input.tag().getListOrEmpty("Items").values()) {
            CompoundTag entry = (CompoundTag) tag;
            int slot = entry.getIntOr("Slot", -1);
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.getStringOr("id", "air")));
            if (slot < 0 || slot >= stacks.size() || item == null) continue;
            ItemStack stack = new ItemStack(item, entry.getIntOr("count", 1));
            if (entry.contains("custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(entry.getCompoundOrEmpty("custom_data")));
            stacks.set(slot, stack);
        }
    }

    private ContainerHelper() {}
}
