// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (not the real class): plain host for the mod.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_R = GLFW.GLFW_KEY_R;

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) {}

    private InputConstants() {}
}
