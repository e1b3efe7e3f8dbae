/*
 * Registers two read-only recipe categories with JEI, one for charging the pack and one for
 * upgrading it, fills them with the process lists built by VanguardProcesses, and links the
 * charger and upgrade station blocks and screens to them. A single Category class serves both
 * types, choosing its type, title, icon and text from a boolean flag. JEI calls registerCategories
 * before registerRecipes, so both types exist when their recipes arrive.
 */
package dev.prireno.compat;

import dev.prireno.Prireno;
import dev.prireno.ChargerRegistry;
import dev.prireno.ChargerScreen;
import dev.prireno.UpgradeStationRegistry;
import dev.prireno.UpgradeStationScreen;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Browser integration: a read-only overview of Vanguard's two non-crafting machines
 * (charging and upgrading).
 */
@JeiPlugin
public final class VanguardJeiPlugin implements IModPlugin {
    /**
     * The two type ids are prireno:charging and prireno:upgrades. Both types use the same
     * Process record.
     */
    public static final RecipeType<VanguardProcesses.Process> CHARGING =
            new RecipeType<>(VanguardProcesses.id("charging"), VanguardProcesses.Process.class);

    public static final RecipeType<VanguardProcesses.Process> UPGRADES =
            new RecipeType<>(VanguardProcesses.id("upgrades"), VanguardProcesses.Process.class);

    @Override public Identifier getPluginUid() {
        return VanguardProcesses.id("browser_integration");
    }

    @Override public void registerCategories(IRecipeCategoryRegistration registration) {
        var gui = registration.getJeiHelpers().getGuiHelper();
        // true builds the charging category and false the upgrade category.
        registration.addRecipeCategories(
                new Category(gui, true),
                new Category(gui, false));
    }

    @Override public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(CHARGING, VanguardProcesses.charging());
        registration.addRecipes(UPGRADES, VanguardProcesses.upgrades());
        registration.addIngredientInfo(new ItemStack(Prireno.PACK), VanillaTypes.ITEM_STACK,
                Component.translatable("compat.prireno.pack_info"));
        registration.addIngredientInfo(new ItemStack(ChargerRegistry.BLOCK), VanillaTypes.ITEM_STACK,
                Component.translatable("compat.prireno.charger_info"));
        registration.addIngredientInfo(new ItemStack(UpgradeStationRegistry.BLOCK), VanillaTypes.ITEM_STACK,
                Component.translatable("compat.prireno.station_info"));
    }

    @Override public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each machine's block item is listed as the catalyst, so looking up uses of that block
        // shows its category.
        registration.addRecipeCatalyst(new ItemStack(ChargerRegistry.BLOCK), CHARGING);
        registration.addRecipeCatalyst(new ItemStack(UpgradeStationRegistry.BLOCK), UPGRADES);
    }

    @Override public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Click areas are x, y, width and height in the screen's own coordinates: a 40 by 12 strip
        // on the charger screen and a 206 by 7 bar on the station screen open the matching
        // category.
        registration.addRecipeClickArea(ChargerScreen.class, 68, 50, 40, 12, CHARGING);
        registration.addRecipeClickArea(UpgradeStationScreen.class, 12, 118, 206, 7, UPGRADES);
    }

    private static final class Category implements IRecipeCategory<VanguardProcesses.Process> {
        final boolean charging;
        final IDrawable background;
        final IDrawable icon;
        final IDrawable slot;

        Category(IGuiHelper gui, boolean charging) {
            this.charging = charging;
            // The blank background only fixes the layout size at 168 by 112; all visuals come from
            // the slots and draw().
            this.background = gui.createBlankDrawable(168, 112);
            this.slot = gui.getSlotDrawable();
            this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                    new ItemStack(charging ? ChargerRegistry.BLOCK : UpgradeStationRegistry.BLOCK));
        }

        @Override public RecipeType<VanguardProcesses.Process> getRecipeType() {
            return charging ? CHARGING : UPGRADES;
        }
        @Override public Component getTitle() {
            return Component.translatable(charging ? "compat.prireno.charging" : "compat.prireno.upgrades");
        }
        @Override public int getWidth() { return background.getWidth(); }
        @Override public int getHeight() { return background.getHeight(); }
        @Override public IDrawable getIcon() { return icon; }

        @Override public void setRecipe(IRecipeLayoutBuilder builder,
                                        VanguardProcesses.Process recipe,
                                        IFocusGroup focuses) {
            // Input sits at (9, 29) and output at (141, 29); the slot frame is drawn one pixel up
            // and left so it surrounds the 16-pixel item.
            builder.addSlot(RecipeIngredientRole.INPUT, 9, 29).addItemStack(recipe.input()).setBackground(slot, -1, -1);
            builder.addSlot(RecipeIngredientRole.OUTPUT, 141, 29).addItemStack(recipe.output()).setBackground(slot, -1, -1);
            // Each material gets its own slot in a row at y 63, 22 pixels apart: index 0 at x 9, 1
            // at 31, 2 at 53; a slot with several stacks lets JEI cycle through them. Seven slots
            // end at x 157, inside the 168-pixel width.
            for (int index = 0; index < recipe.materials().size(); index++) {
                builder.addSlot(RecipeIngredientRole.INPUT, 9 + index * 22, 63)
                        .addItemStacks(recipe.materials().get(index)).setBackground(slot, -1, -1);
            }
        }

        @Override public void draw(VanguardProcesses.Process recipe, IRecipeSlotsView slots,
                                   GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
            Font font = Minecraft.getInstance().font;
            // A 2-pixel accent bar across the top, then the title; colours are ARGB with full
            // alpha.
            graphics.fill(0, 0, 168, 2, 0xFF3A9BA7);
            graphics.text(font, recipe.title(), 5, 6, 0xFF354B54, false);
            // A horizontal line between input and output with a short vertical stroke near its
            // right end.
            graphics.fill(37, 36, 128, 38, 0xFF6C9297);
            graphics.fill(123, 33, 126, 41, 0xFF6C9297);
            // Ticks are shown as seconds at 20 ticks per second, so 100 ticks displays as 5.0.
            graphics.text(font, Component.translatable("compat.prireno.time", recipe.ticks() / 20.0f),
                    43, 22, 0xFF465D63, false);
            graphics.text(font, Component.translatable(charging ? "compat.prireno.fuel" : "compat.prireno.materials"),
                    7, 51, 0xFF465D63, false);
            // Charging passes the process energy to its text; the upgrade text receives a constant
            // 0.
            graphics.text(font,
                    Component.translatable(charging ? "compat.prireno.energy" : "compat.prireno.preserve",
                            charging ? recipe.energy() : 0),
                    7, 86, 0xFF356F76, false);
            graphics.text(font,
                    Component.translatable(charging ? "compat.prireno.reserve" : "compat.prireno.machine_only"),
                    7, 100, 0xFF666666, false);
        }
    }
}
