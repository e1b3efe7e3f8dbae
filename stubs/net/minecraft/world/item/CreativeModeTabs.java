// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs (not the real class): plain host for the mod.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();

    static {
        TABS.put(FUNCTIONAL_BLOCKS, new CreativeModeTab());
        TABS.put(TOOLS_AND_UTILITIES, new CreativeModeTab());
    }

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String path) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /** The tab keys in display order; the loader builds each tab in this order. */
    public static List<ResourceKey<CreativeModeTab>> tabKeys() {
        return List.copyOf(TABS.keySet());
    }

    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.get(key);
    }
}
