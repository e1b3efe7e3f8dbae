// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet (not the real class): plain host for the mod.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites of one particle type. */
public interface SpriteSet {
    /** The sprite for this point of a particle's life, first to last. */
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite get(RandomSource random);
}
