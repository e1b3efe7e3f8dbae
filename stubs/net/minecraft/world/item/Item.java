// Stand-in for Minecraft's net.minecraft.world.item.Item (not the real class): plain host for the mod.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item placing each block, filled by BlockItem. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final boolean fireResistant;

    /**
     * Only the id, the stack size and fire resistance are taken from the properties, while
     * Minecraft's Item keeps further settings, such as its default components.
     */
    public Item(Properties properties) {
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.fireResistant = properties.fireResistant;
    }

    @Override public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }
    public boolean isFireResistant() { return fireResistant; }

    public String getDescriptionId() {
        return "item." + id.location().getNamespace() + "." + id.location().getPath();
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> add, TooltipFlag flag) {
    }

    @Override public String toString() { return id == null ? "item" : id.location().toString(); }

    /** What a tooltip is built for; the stand-in has no extra context. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private boolean fireResistant;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties stacksTo(int size) { this.maxStackSize = size; return this; }
        public Properties fireResistant() { this.fireResistant = true; return this; }
    }
}
