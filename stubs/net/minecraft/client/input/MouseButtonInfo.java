// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonInfo (not the real class): plain host for the mod.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
