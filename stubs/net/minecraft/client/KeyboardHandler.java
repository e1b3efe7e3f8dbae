// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler (not the real class): plain host for the mod.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

/** Key events from the window: a press or release updates every matching key binding. */
public final class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        if (window != minecraft.getWindow().handle()) return;
        for (KeyMapping mapping : minecraft.options.keyMappings) if (mapping.matches(event)) mapping.act(action);
    }
}
