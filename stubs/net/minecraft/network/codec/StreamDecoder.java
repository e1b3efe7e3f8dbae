// Stand-in for Minecraft's net.minecraft.network.codec.StreamDecoder (not the real class): plain host for the mod.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buffer);
}
