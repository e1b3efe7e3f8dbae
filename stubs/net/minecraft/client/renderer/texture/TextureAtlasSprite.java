// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite (not the real class): plain host for the mod.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A sprite, known here only by its texture name. */
public record TextureAtlasSprite(Identifier name) {
}
