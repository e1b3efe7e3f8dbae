/*
 * Collects creative tab entries as item suppliers grouped by tab key and hands them to Forge when
 * each tab's contents are built.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

final class ForgeCreativeTabs {
    /**
     * Insertion order is kept for tabs and, within each list, for items, so populate accepts items
     * in the order add() was called.
     */
    private static final Map<ResourceKey<CreativeModeTab>, List<Supplier<? extends ItemLike>>> ITEMS =
            new LinkedHashMap<>();

    static void add(ResourceKey<CreativeModeTab> tab, Supplier<? extends ItemLike> item) {
        ITEMS.computeIfAbsent(tab, ignored -> new ArrayList<>()).add(item);
    }

    static void populate(BuildCreativeModeTabContentsEvent event) {
        for (var entry : ITEMS.entrySet()) {
            if (entry.getKey().equals(event.getTabKey())) {
                for (Supplier<? extends ItemLike> item : entry.getValue()) {
                    event.accept(item);
                }
            }
        }
    }
}
