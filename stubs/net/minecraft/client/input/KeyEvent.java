// Stand-in for Minecraft's net.minecraft.client.input.KeyEvent (not the real class): plain host for the mod.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
