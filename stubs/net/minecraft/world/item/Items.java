// Stand-in for Minecraft's net.minecraft.world.item.Items (not the real class): plain host for the mod.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla items the mod names. */
public final class Items {
    /**
     * AIR is a plain Item in this stub, unlike Minecraft, where it is an AirItem bound to the air
     * block.
     */
    public static final Item AIR = register("air");
    public static final Item REDSTONE = register("redstone");
    public static final Item COAL = register("coal");
    public static final Item CHARCOAL = register("charcoal");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item QUARTZ = register("quartz");
    public static final Item DIAMOND = register("diamond");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");

    private static Item register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private Items() {}
}
