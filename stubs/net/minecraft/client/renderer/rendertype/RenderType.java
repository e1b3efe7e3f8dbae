// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType (not the real class): a plain value.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How geometry is drawn: a pipeline name and the texture it samples. */
public record RenderType(String name, Identifier texture) {
}
