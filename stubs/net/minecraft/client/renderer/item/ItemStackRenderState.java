// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState (not the real class): an item's special renderer and argument.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

public class ItemStackRenderState {
    private SpecialModelRenderer<?> renderer;
    private Object argument;

    public void clear() {
        renderer = null;
        argument = null;
    }

    public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) {
        this.renderer = renderer;
        this.argument = argument;
    }

    public boolean isEmpty() {
        return renderer == null;
    }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (renderer != null) submitWith(renderer, pose, collector, light, overlay, outlineColor);
    }

    @SuppressWarnings("unchecked")
    private <T> void submitWith(SpecialModelRenderer<T> special, PoseStack pose, SubmitNodeCollector collector,
                                int light, int overlay, int outlineColor) {
        // Glint is always passed as false here, whereas the game passes whether the item has a
        // foil effect.
        special.submit((T) argument, pose, collector, light, overlay, false, outlineColor);
    }
}
