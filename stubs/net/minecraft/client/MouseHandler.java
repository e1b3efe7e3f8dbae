// Stand-in for Minecraft's net.minecraft.client.MouseHandler (not the real class): plain host for the mod.
package net.minecraft.client;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

/** Mouse button events from the window: updates every binding to that button. */
public final class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onButton(long window, MouseButtonInfo input, int action) {
        if (window != minecraft.getWindow().handle()) return;
        MouseButtonEvent event = new MouseButtonEvent(0, 0, input);
        for (KeyMapping mapping : minecraft.options.keyMappings) if (mapping.matchesMouse(event)) mapping.act(action);
    }
}
