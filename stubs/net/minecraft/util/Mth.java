// Stand-in for Minecraft's net.minecraft.util.Mth (not the real class): plain host for the mod.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;

    public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
    public static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }
    public static double clamp(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
    /**
     * Exact here; Minecraft's Mth.sin and Mth.cos read a lookup table, so their results differ
     * slightly.
     */
    public static float sin(float value) { return (float) Math.sin(value); }
    public static float cos(float value) { return (float) Math.cos(value); }
    public static int floor(double value) { return (int) Math.floor(value); }

    private Mth() {}
}
