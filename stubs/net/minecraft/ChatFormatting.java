// Stand-in for Minecraft's net.minecraft.ChatFormatting (not the real class): plain host for the mod.
package net.minecraft;

/** Text colours, with their RGB values. */
public enum ChatFormatting {
    BLACK(0x000000), DARK_AQUA(0x00AAAA), DARK_GRAY(0x555555), GRAY(0xAAAAAA), GREEN(0x55FF55), AQUA(0x55FFFF),
    RED(0xFF5555), GOLD(0xFFAA00), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
