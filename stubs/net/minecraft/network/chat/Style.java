// Stand-in for Minecraft's net.minecraft.network.chat.Style (not the real class): plain host for the mod.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color) {
    public static final Style EMPTY = new Style(null);

    public ChatFormatting getColor() { return color; }
}
