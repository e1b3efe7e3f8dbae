// Stand-in for Minecraft's net.minecraft.client.gui.Font (not the real class): plain host for the mod.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A fixed-advance font: every character is 6 px wide, a line 9 px high. */
public class Font {
    public static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public Font() {
    }

    public int width(String text) {
        return text == null ? 0 : text.length() * ADVANCE;
    }

    public int width(Component text) {
        return text == null ? 0 : width(text.getString());
    }
}
