// Stand-in for Minecraft's net.minecraft.client.gui.Gui (not the real class): plain host for the mod.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

/** The in-game interface; holds the open screen. */
public final class Gui {
    private Screen screen;

    public Screen screen() { return screen; }
    public void setScreen(Screen screen) { this.screen = screen; }
}
