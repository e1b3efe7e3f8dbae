/*
 * Client-side view of the upgrade station menu. It draws the panel texture, one clickable row per
 * upgrade track with level pips, and a progress bar while work runs, and fills labels and tooltips
 * from the menu's synced properties and slots. Clicking a row or the start button sends a button
 * id to the server through handleInventoryButtonClick, and the handler's clickMenuButton acts on
 * it. Apart from the start button, all state comes from the menu. Material hints for the selected
 * track's next recipe come from hintSlots, which the label pass and the tooltip pass both call, so
 * their slot choices agree.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class UpgradeStationScreen extends AbstractContainerScreen<UpgradeStationScreenHandler> {
    /**
     * Sampled as the top-left imageWidth by imageHeight region of a 256 by 256 sheet in
     * extractContents.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("prireno", "textures/gui/upgrade_station.png");
    private Button start;

    public UpgradeStationScreen(UpgradeStationScreenHandler handler, Inventory inventory, Component title) {
        // The 230 by 222 image size is what leftPos and topPos are derived from, so every
        // panel-relative offset below assumes these dimensions.
        super(handler, inventory, title, 230, 222);
        titleLabelX = 12;
        titleLabelY = 8;
        inventoryLabelX = 34;
        inventoryLabelY = 129;
    }

    @Override protected void init() {
        super.init();
        // Id 4 is the one the handler treats as a start request.
        start = addRenderableWidget(Button.builder(Component.translatable("screen.prireno.upgrade.start"), b -> {
            if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 4);
        }).bounds(leftPos + 148, topPos + 96, 70, 18).build());
    }

    @Override protected void containerTick() {
        super.containerTick();
        if (start != null) {
            // Recomputed every tick, so the button enables and disables as synced progress and
            // status change, and its caption switches to the working text while running.
            start.active = menu.canStart();
            start.setMessage(Component.translatable(menu.running()
                ? "screen.prireno.upgrade.working" : "screen.prireno.upgrade.start"));
        }
    }

    // Draws text scaled down so it fits into the given width.
    private void fitted(GuiGraphicsExtractor g, Component text, int x, int y, int width, int color) {
        // Shrinks text but never enlarges it: text 200 px wide in a 178 px box gives scale 0.89.
        // Math.max(1, …) avoids dividing by zero for empty text.
        float scale = Math.min(1.0F, width / (float) Math.max(1, font.width(text)));
        // Translating before scaling keeps x and y in unscaled coordinates, and the push/pop pair
        // keeps the scale from leaking into later draws.
        g.pose().pushMatrix(); g.pose().translate(x, y); g.pose().scale(scale, scale);
        g.text(font, text, 0, 0, color, false); g.pose().popMatrix();
    }

    private Component trackName(PackUpgrades.Track track) {
        // The same key prefix is extended with .desc and .values in details.
        return Component.translatable("upgrade.prireno." + track.id());
    }

    @Override public void extractContents(GuiGraphicsExtractor g, int mx, int my, float delta) {
        // Everything here is offset by leftPos/topPos. super.extractContents runs after these
        // fills, so whatever it draws lands on top of them.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        for (PackUpgrades.Track track : PackUpgrades.Track.values()) {
            // Rows are 14 px tall at a 16 px pitch, so ordinal 2 gives y = 57. mouseClicked and
            // extractRenderState repeat the same geometry.
            int y = 25 + track.ordinal() * 16;
            boolean selected = menu.selected() == track.ordinal();
            g.fill(leftPos + 71, topPos + y, leftPos + 218, topPos + y + 14, selected ? 0xFFD9E6E7 : 0xFFB8C0C1);
            // A 2 px accent strip on the row's left edge that changes colour with selection.
            g.fill(leftPos + 71, topPos + y, leftPos + 73, topPos + y + 14, selected ? 0xFF2C9EAC : 0xFF8B979A);
            // The hover line shows only while idle, matching mouseClicked, which ignores row
            // clicks while running.
            if (isHovering(71, y, 147, 14, mx, my) && !menu.running())
                g.fill(leftPos + 74, topPos + y, leftPos + 218, topPos + y + 1, 0xFFF0F5F3);
            int level = menu.level(track);
            // One pip per possible level at a 10 px pitch from x = 185. Pips with i < level are
            // lit, so level 2 lights the first two.
            for (int i = 0; i < PackUpgrades.MAX_LEVEL; i++) {
                int lx = leftPos + 185 + i * 10;
                g.fill(lx, topPos + y + 4, lx + 7, topPos + y + 10, i < level ? 0xFF398A8D : 0xFF7B898B);
                g.fill(lx, topPos + y + 4, lx + 7, topPos + y + 5, i < level ? 0xFF95E4DB : 0xFF67777B);
            }
        }
        if (menu.running()) {
            // Multiplies before dividing to keep integer precision: progress 50 of total 200 gives
            // 51 px. A zero total draws nothing instead of dividing by zero.
            int width = menu.total() > 0 ? menu.progress() * 206 / menu.total() : 0;
            if (width > 0) g.fill(leftPos + 12, topPos + 119, leftPos + 12 + width, topPos + 124, 0xFF2C9FA8);
            // Moving highlight across the filled part of the progress bar
            int pulse = (int) (System.currentTimeMillis() / 35L % 206L);
            if (pulse < width) g.fill(leftPos + 12 + pulse, topPos + 119, leftPos + 14 + pulse, topPos + 124, 0xFFBCF3E6);
        }
        super.extractContents(g, mx, my, delta);
    }

    @Override protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // Unlike extractContents, these coordinates carry no leftPos/topPos offset.
        fitted(g, title, titleLabelX, titleLabelY, 178, 0xFFE3EDEB);
        fitted(g, Component.literal("MK-IV"), 192, 9, 27, 0xFFDCAF78);
        fitted(g, Component.translatable("screen.prireno.upgrade.pack"), 12, 27, 48, 0xFF4B5C60);
        // Sums the levels of all tracks. Without a pack in slot 0 the sum is hidden behind dashes.
        String sockets = menu.hasPack() ? Arrays.stream(PackUpgrades.Track.values()).mapToInt(menu::level).sum() + " / 12" : "-- / 12";
        fitted(g, Component.literal(sockets), 13, 68, 47, 0xFF325672);
        for (PackUpgrades.Track track : PackUpgrades.Track.values())
            fitted(g, trackName(track), 78, 28 + track.ordinal() * 16, 103,
                menu.selected() == track.ordinal() ? 0xFF204F58 : 0xFF374A50);
        fitted(g, Component.translatable("screen.prireno.upgrade.materials"), 12, 86, 126, 0xFF4B5C60);
        if (!menu.running()) {
            // The status number picks the translation key. The colour reflects canStart rather
            // than the status value alone.
            fitted(g, Component.translatable("screen.prireno.upgrade.status." + menu.status()), 12, 118, 205,
                menu.canStart() ? 0xFF2B7864 : 0xFF76654F);
        } else {
            // Converts remaining ticks to seconds rounded up, so 21 ticks shows 2.
            int seconds = (int) Math.ceil(Math.max(0, menu.total() - menu.progress()) / 20.0);
            fitted(g, Component.translatable("screen.prireno.upgrade.remaining", seconds), 148, 86, 70, 0xFF245D69);
        }
        fitted(g, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 162, 0xFF414E52);
        // Hints are drawn here, in the label coordinate space, because they use slot.x and slot.y
        // directly.
        materialHints(g);
    }

    // Maps each recipe cost to a material slot: first slots already holding that item, then empty ones.
    private int[] hintSlots(UpgradeRecipes.Recipe recipe) {
        // Each result entry matches the cost at the same index. It stays -1 when matching and
        // empty slots run out.
        int[] result = new int[recipe.costs().size()];
        Arrays.fill(result, -1);
        // Sized 7 so slot numbers 1 to 6 index it directly; entry 0 is unused.
        boolean[] used = new boolean[7];
        for (int i = 0; i < result.length; i++)
            for (int slot = 1; slot <= 6; slot++) {
                if (!used[slot] && menu.getSlot(slot).getItem().is(recipe.costs().get(i).item())) {
                    result[i] = slot; used[slot] = true; break;
                }
            }
        // Runs only for costs the first pass left unmatched, so a slot already holding an item is
        // preferred even for a later cost. With costs [A, B], B in slot 3 and other slots empty, B
        // maps to 3 and A to 1.
        for (int i = 0; i < result.length; i++) if (result[i] < 0)
            for (int slot = 1; slot <= 6; slot++) {
                if (!used[slot] && !menu.getSlot(slot).hasItem()) {
                    result[i] = slot; used[slot] = true; break;
                }
            }
        return result;
    }

    /**
     * Shows nothing unless there is a next recipe, a pack and no run in progress. An empty hinted
     * slot gets a dimmed ghost item plus the required count, and an occupied one gets a 1 px bar
     * at its bottom edge.
     */
    private void materialHints(GuiGraphicsExtractor g) {
        UpgradeRecipes.Recipe recipe = menu.recipe();
        if (recipe == null || !menu.hasPack() || menu.running()) return;
        int[] positions = hintSlots(recipe);
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] < 0) continue;
            UpgradeRecipes.Cost cost = recipe.costs().get(i);
            Slot slot = menu.getSlot(positions[i]);
            int x = slot.x, y = slot.y;
            boolean empty = !slot.hasItem();
            // Compares the total across all material slots, not just this slot's stack.
            boolean enough = menu.available(cost.item()) >= cost.count();
            if (empty) {
                g.item(new ItemStack(cost.item()), x, y);
                // The translucent fill drawn over the ghost item dims it.
                g.pose().pushMatrix(); g.fill(x, y, x + 16, y + 16, 0xA6A4B0B0); g.pose().popMatrix();
                g.pose().pushMatrix();
                String count = cost.count() + "";
                // x + 17 - width right-aligns the count against the slot's right edge.
                g.text(font, count, x + 17 - font.width(count), y + 9,
                    enough ? 0xFF63D0A2 : 0xFFF0DAB4, true);
                g.pose().popMatrix();
            } else {
                g.pose().pushMatrix(); g.fill(x, y + 15, x + 16, y + 16,
                    enough ? 0xFF398A75 : 0xFFA66D45); g.pose().popMatrix();
            }
        }
    }

    /**
     * Builds the track tooltip: name, level, description and values, plus a glide line for THRUST.
     * At max level it ends with the max line. Otherwise it adds the next level's duration and one
     * line per cost, and drops those if no recipe exists.
     */
    private List<Component> details(PackUpgrades.Track track) {
        List<Component> lines = new ArrayList<>();
        int level = menu.level(track);
        lines.add(trackName(track).copy().withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("screen.prireno.upgrade.level", level, PackUpgrades.MAX_LEVEL));
        lines.add(Component.translatable("upgrade.prireno." + track.id() + ".desc").withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("upgrade.prireno." + track.id() + ".values").withStyle(ChatFormatting.DARK_AQUA));
        if (track == PackUpgrades.Track.THRUST)
            lines.add(Component.translatable("upgrade.prireno.thrust.glide").withStyle(ChatFormatting.DARK_AQUA));
        if (level >= PackUpgrades.MAX_LEVEL) {
            lines.add(Component.translatable("screen.prireno.upgrade.max").withStyle(ChatFormatting.GREEN));
            return lines;
        }
        UpgradeRecipes.Recipe recipe = UpgradeRecipes.recipe(track, level + 1);
        if (recipe == null) return lines;
        // Integer division truncates, so 90 ticks shows 4 seconds.
        lines.add(Component.translatable("screen.prireno.upgrade.duration", recipe.ticks() / 20)
            .withStyle(ChatFormatting.GOLD));
        for (UpgradeRecipes.Cost cost : recipe.costs()) {
            // Each cost line reads available / needed and turns green once available reaches
            // needed.
            lines.add(Component.literal(menu.available(cost.item()) + " / " + cost.count() + "  ")
                .append(cost.item().getName(new ItemStack(cost.item())))
                .withStyle(menu.available(cost.item()) >= cost.count() ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
        return lines;
    }

    @Override public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mx = click.x(), my = click.y();
        int button = click.button();
        // Only left clicks while idle; the hit area is the same row rectangle drawn in
        // extractContents.
        if (button == 0 && !menu.running()) for (PackUpgrades.Track track : PackUpgrades.Track.values()) {
            if (isHovering(71, 25 + track.ordinal() * 16, 147, 14, mx, my)) {
                if (minecraft != null && minecraft.gameMode != null)
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, track.ordinal());
                // The click counts as consumed even when it could not be sent.
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        // Tooltips are set after super renders, once per frame, from the same hint mapping used by
        // materialHints.
        super.extractRenderState(g, mx, my, delta);
        UpgradeRecipes.Recipe recipe = menu.recipe();
        if (recipe != null && menu.hasPack() && !menu.running()) {
            int[] positions = hintSlots(recipe);
            for (int i = 0; i < positions.length; i++) {
                // Skips the -1 entries for costs with no slot assigned.
                if (positions[i] <= 0) continue;
                Slot slot = menu.getSlot(positions[i]);
                if (!slot.hasItem() && isHovering(slot.x, slot.y, 16, 16, mx, my)) {
                    UpgradeRecipes.Cost cost = recipe.costs().get(i);
                    g.setComponentTooltipForNextFrame(font, List.of(
                        cost.item().getName(new ItemStack(cost.item())),
                        Component.translatable("screen.prireno.upgrade.required", cost.count()),
                        Component.translatable("screen.prireno.upgrade.available", menu.available(cost.item())),
                        Component.translatable("screen.prireno.upgrade.hint").withStyle(ChatFormatting.DARK_GRAY)
                    ), mx, my);
                }
            }
        }
        for (PackUpgrades.Track track : PackUpgrades.Track.values())
            if (isHovering(71, 25 + track.ordinal() * 16, 147, 14, mx, my))
                g.setComponentTooltipForNextFrame(font, details(track), mx, my);
        // Matches the start button's bounds, so hovering the button shows the selected track's
        // details.
        if (isHovering(148, 96, 70, 18, mx, my)) {
            PackUpgrades.Track selected = PackUpgrades.Track.values()[Math.max(0, Math.min(3, menu.selected()))];
            g.setComponentTooltipForNextFrame(font, details(selected), mx, my);
        }
    }
}
