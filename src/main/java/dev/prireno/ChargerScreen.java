/*
 * Draws the charger's inventory screen from values synced through the menu: charge and capacity,
 * charging state, pack presence, fuel reserve and fuel count. extractContents paints the
 * background, a charge bar with a moving highlight, a reserve bar and flow marks, then hands off
 * to the superclass. Labels shrink to fit fixed widths, and hover areas over the two bars show
 * percentage tooltips.
 */
package dev.prireno;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class ChargerScreen extends AbstractContainerScreen<ChargerScreenHandler> {
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("prireno", "textures/gui/charger_screen_v2.png");

	public ChargerScreen(ChargerScreenHandler handler, Inventory inventory, Component title) {
		super(handler, inventory, title, 176, 196);
		this.titleLabelX = 14;
		this.titleLabelY = 7;
		this.inventoryLabelX = 8;
		// The image is 196 tall, so the inventory label sits at y 104, matching that layout.
		this.inventoryLabelY = 104;
	}

	@Override
	public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
		boolean active = menu.charging();
		boolean complete = menu.hasPack() && menu.charge() >= menu.capacity();
		// Charge maps onto a 144-pixel bar with integer division, for example 600 of 1200 gives 72
		// px; with no pack the bar stays empty.
		int filled = menu.hasPack() ? menu.charge() * 144 / menu.capacity() : 0;
		int color = complete ? 0xFF57AF83 : 0xFF35AABA;
		if (filled > 0) {
			graphics.fill(leftPos + 16, topPos + 88, leftPos + 16 + filled, topPos + 92, color);
			// A one-pixel lighter strip over the bar's top row.
			graphics.fill(leftPos + 16, topPos + 88, leftPos + 16 + filled, topPos + 89, complete ? 0xFFA3E2BA : 0xFFA3E5E8);
			if (active) {
				// Moves one pixel every 35 ms, sweeping all 144 px in about 5 s, and is drawn only
				// inside the filled part.
				int pulse = (int) ((System.currentTimeMillis() / 35L) % 144L);
				if (pulse < filled) graphics.fill(leftPos + 16 + pulse, topPos + 88, leftPos + 17 + pulse, topPos + 92, 0xFFD4F7F3);
			}
		}
		// Reserve is shown against one coal's energy over 14 px, so half a coal gives 7 px.
		int reserve = menu.reserve() * 14 / ChargerEntity.COAL_ENERGY;
		if (reserve > 0) graphics.fill(leftPos + 36, topPos + 70, leftPos + 36 + reserve, topPos + 72, 0xFFD7944E);
		if (active) {
			// phase steps 0..11 every 55 ms. The three 4-px marks are 12 px apart and wrap within
			// a 36-px span from x 69; phase 5 puts them at 74, 86 and 98.
			int phase = (int) ((System.currentTimeMillis() / 55L) % 12L);
			for (int i = 0; i < 3; i++) {
				int px = 69 + (phase + i * 12) % 36;
				graphics.fill(leftPos + px, topPos + 54, leftPos + px + 4, topPos + 57, 0xFF2B95A6);
			}
			graphics.fill(leftPos + 104, topPos + 55, leftPos + 108, topPos + 57, 0xFF2B95A6);
		}
		super.extractContents(graphics, mouseX, mouseY, delta);
	}

	/**
	 * Checks run in priority order: no pack, full, charging, out of fuel, then ready.
	 */
	private Component state() {
		if (!menu.hasPack()) return Component.translatable("screen.prireno.charger.idle");
		if (menu.charge() >= menu.capacity()) return Component.translatable("screen.prireno.charger.complete");
		if (menu.charging()) return Component.translatable("screen.prireno.charger.charging");
		if (menu.reserve() == 0 && menu.fuelCount() == 0) return Component.translatable("screen.prireno.charger.no_fuel");
		return Component.translatable("screen.prireno.charger.ready");
	}

	private void fitted(GuiGraphicsExtractor graphics, Component text, int left, int top, int available, int color) {
		// Shrinks text only when it is wider than the space, so 200 px into 146 gives 0.73.
		// Math.max(1, …) keeps empty text from dividing by zero.
		float scale = Math.min(1F, (float) available / Math.max(1, font.width(text)));
		graphics.pose().pushMatrix();
		graphics.pose().translate(left, top);
		graphics.pose().scale(scale, scale);
		graphics.text(font, text, 0, 0, color, false);
		graphics.pose().popMatrix();
	}

	private void centered(GuiGraphicsExtractor graphics, Component text, int center, int top, int available, int color) {
		// Centres on the clamped width so that shrunken text stays centred.
		int width = Math.min(available, font.width(text));
		fitted(graphics, text, center - width / 2, top, available, color);
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		fitted(graphics, title, titleLabelX, titleLabelY, 146, 0xFF353C40);
		fitted(graphics, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 160, 0xFF41464A);
		// Colour follows the same priority order as state().
		int stateColor = !menu.hasPack() ? 0xFF46565B : menu.charge() >= menu.capacity() ? 0xFF2C7354 : menu.charging() ? 0xFF1B6572 : 0xFF655138;
		centered(graphics, state(), 88, 24, 148, stateColor);
		centered(graphics, Component.translatable("screen.prireno.charger.pack"), 133, 36, 62, 0xFF39494E);
		centered(graphics, Component.translatable("screen.prireno.charger.fuel"), 43, 36, 50, 0xFF655138);
		fitted(graphics, Component.translatable("screen.prireno.charger.energy"), 15, 76, 98, 0xFF45555C);
		String percent = menu.hasPack() ? (menu.charge() * 100 / menu.capacity()) + "%" : "--";
		// Right-aligned so the percentage ends at x 160.
		graphics.text(font, percent, 160 - font.width(percent), 76, menu.charge() >= menu.capacity() ? 0xFF2C7354 : 0xFF214D5B, false);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		// The first area covers the charge bar and the second the reserve bar; only one tooltip is
		// set per frame.
		if (isHovering(14, 85, 148, 9, mouseX, mouseY)) graphics.setTooltipForNextFrame(font, Component.translatable("screen.prireno.charger.charge", menu.charge() * 100 / menu.capacity()), mouseX, mouseY);
		else if (isHovering(34, 68, 18, 6, mouseX, mouseY)) graphics.setTooltipForNextFrame(font, Component.translatable("screen.prireno.charger.reserve", menu.reserve() * 100 / ChargerEntity.COAL_ENERGY), mouseX, mouseY);
	}
}
