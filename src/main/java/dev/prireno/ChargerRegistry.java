/*
 * Registers the charger's blocks, item, block entity type and menu type under the prireno
 * namespace, storing each built object in a static field for the other charger classes. The item
 * and block entity suppliers read BLOCK, so they depend on the block supplier having run first.
 */
package dev.prireno;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public final class ChargerRegistry {
    /**
     * Each field is set by its supplier in init() and is null until that supplier runs.
     */
    public static ChargerBlock BLOCK;
    public static ChargerPartBlock PART;
    public static MenuType<ChargerScreenHandler> SCREEN;
    public static BlockEntityType<ChargerEntity> ENTITY;

    public static void init() {
        // The front block glows at level 8 while ACTIVE and, like the parts, cannot be pushed by
        // pistons, which keeps the four blocks aligned.
        NeoRegistries.register(BuiltInRegistries.BLOCK, id("coal_charger"), () -> BLOCK = new ChargerBlock(
                BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id("coal_charger")))
                        .strength(3.5f).requiresCorrectToolForDrops().noOcclusion().pushReaction(PushReaction.IMMOVEABLE)
                        .lightLevel(state -> state.getValue(ChargerBlock.ACTIVE) ? 8 : 0)));
        // Parts have no loot table, so breaking the structure drops only the front block's loot.
        NeoRegistries.register(BuiltInRegistries.BLOCK, id("charger_part"), () -> PART = new ChargerPartBlock(
                BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id("charger_part")))
                        .strength(3.5f).requiresCorrectToolForDrops().noOcclusion().noLootTable()
                        .pushReaction(PushReaction.IMMOVEABLE)));
        // The item places the front block and adds a gray translated line to its tooltip.
        NeoRegistries.register(BuiltInRegistries.ITEM, id("coal_charger"), () -> new BlockItem(BLOCK,
                new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("coal_charger")))) {
            @Override
            public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> add, TooltipFlag flag) {
                add.accept(Component.translatable("tooltip.prireno.charger").withStyle(ChatFormatting.GRAY));
            }
        });
        // The block entity type is bound only to the front block, so part blocks never carry an
        // entity.
        NeoRegistries.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("coal_charger"), () -> ENTITY = new BlockEntityType<>(ChargerEntity::new, Set.of(BLOCK)));
        NeoRegistries.register(BuiltInRegistries.MENU, id("coal_charger"), () -> SCREEN = new MenuType<>(ChargerScreenHandler::new, FeatureFlags.VANILLA_SET));
    }

    private static Identifier id(String path) {
        // Every id built here uses the prireno namespace.
        return Identifier.fromNamespaceAndPath("prireno", path);
    }

    private ChargerRegistry() {
    }
}
