// Stand-in for Minecraft's net.minecraft.client.renderer.feature.ModelFeatureRenderer (not the real class): only the crumbling overlay type.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {}

    /** Block-breaking progress (0..9) drawn over a block entity's model. */
    public record CrumblingOverlay(int progress) {
    }
}
