// Stand-in for Minecraft's net.minecraft.client.renderer.RenderPipelines (not the real class): plain host for the mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED =
        new RenderPipeline(Identifier.fromNamespaceAndPath("minecraft", "pipeline/gui_textured"));

    private RenderPipelines() {
    }
}
