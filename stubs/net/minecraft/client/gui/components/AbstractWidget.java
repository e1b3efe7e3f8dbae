// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget (not the real class): plain host for the mod.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A rectangle on screen with a message; a left click inside it while active is handled by onClick. */
public abstract class AbstractWidget {
    public boolean active = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // No sound plays and there is no visible flag, unlike the game, where a click on an
        // active, visible widget plays the button sound before onClick.
        if (!active || click.button() != 0 || !isMouseOver(click.x(), click.y())) return false;
        onClick(click, doubled);
        return true;
    }

    protected abstract void onClick(MouseButtonEvent click, boolean doubled);

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
}
