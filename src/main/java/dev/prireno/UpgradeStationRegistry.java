/*
 * Registers the station block, its part block, the station's block item, its block entity type and
 * its menu type, each through a supplier that also stores the created object in a static field
 * here. The item and block entity suppliers read BLOCK, so they rely on the block's supplier
 * having run first. The static fields stay null until those suppliers run.
 */
package dev.prireno;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public final class UpgradeStationRegistry {
    public static UpgradeStationBlock BLOCK;
    public static UpgradeStationPartBlock PART;
    public static MenuType<UpgradeStationScreenHandler> SCREEN;
    public static BlockEntityType<UpgradeStationEntity> ENTITY;

    public static void init() {
        // The station gives off light level 7 while its ACTIVE property is true and none
        // otherwise, and pistons cannot move it.
        NeoRegistries.register(BuiltInRegistries.BLOCK, id("upgrade_station"), () -> BLOCK = new UpgradeStationBlock(
                BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id("upgrade_station")))
                        .strength(4.0f).requiresCorrectToolForDrops().noOcclusion().pushReaction(PushReaction.IMMOVEABLE)
                        .lightLevel(state -> state.getValue(UpgradeStationBlock.ACTIVE) ? 7 : 0)));
        // Part blocks have no loot table, so breaking one drops nothing of its own.
        NeoRegistries.register(BuiltInRegistries.BLOCK, id("upgrade_station_part"), () -> PART =
                new UpgradeStationPartBlock(BlockBehaviour.Properties.of()
                        .setId(ResourceKey.create(Registries.BLOCK, id("upgrade_station_part"))).strength(4.0f)
                        .requiresCorrectToolForDrops().noOcclusion().noLootTable().pushReaction(PushReaction.IMMOVEABLE)));
        NeoRegistries.register(BuiltInRegistries.ITEM, id("upgrade_station"), () -> new BlockItem(BLOCK,
                new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("upgrade_station")))));
        // The type is valid only for BLOCK, so station entities attach only to that block.
        NeoRegistries.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("upgrade_station"),
                () -> ENTITY = new BlockEntityType<>(UpgradeStationEntity::new, Set.of(BLOCK)));
        NeoRegistries.register(BuiltInRegistries.MENU, id("upgrade_station"),
                () -> SCREEN = new MenuType<>(UpgradeStationScreenHandler::new, FeatureFlags.VANILLA_SET));
    }

    private static Identifier id(String path) {
        // Every id uses the "prireno" namespace, matching the translation key in getDisplayName.
        return Identifier.fromNamespaceAndPath("prireno", path);
    }

    private UpgradeStationRegistry() {
    }
}
