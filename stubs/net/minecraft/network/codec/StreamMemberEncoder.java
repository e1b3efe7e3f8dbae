// Stand-in for Minecraft's net.minecraft.network.codec.StreamMemberEncoder (not the real class): plain host for the mod.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
    void encode(V value, B buffer);
}
