package dev.prireno;

/** Packs colour channels given as floats from 0 to 1 into the 0xAARRGGBB tint the renderers pass. */
final class ModelTint {
    static int argb(float red, float green, float blue, float alpha) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) {
        return Math.round(value * 255F);
    }

    private ModelTint() {}
}
