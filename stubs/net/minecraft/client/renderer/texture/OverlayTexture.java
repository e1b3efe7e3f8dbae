// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (not the real class): packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** Overlay u = 0 (no hurt tint) and v = 10 (no white flash), packed as u | v << 16. */
    public static final int NO_OVERLAY = 0 | 10 << 16;

    private OverlayTexture() {}
}
