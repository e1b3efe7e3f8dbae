// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (not the real class): plain host for the mod.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called by Minecraft.setScreen: takes the game and size, drops old widgets and lays out anew. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(widgets);
    }

    public void tick() {
    }

    public void removed() {
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // No background is drawn, unlike the game's screens, which draw one before their widgets.
        for (AbstractWidget widget : widgets) widget.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /** The first widget that takes the click ends it. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // No focus is set on the widget that takes the click, unlike the game's screens.
        for (AbstractWidget widget : widgets) if (widget.mouseClicked(click, doubled)) return true;
        return false;
    }
}
