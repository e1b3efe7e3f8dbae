// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent (not the real class): plain host for the mod.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

/** A mouse button at a screen position. */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() { return buttonInfo.button(); }
    public boolean hasShiftDown() { return (buttonInfo.modifiers() & GLFW.GLFW_MOD_SHIFT) != 0; }
}
