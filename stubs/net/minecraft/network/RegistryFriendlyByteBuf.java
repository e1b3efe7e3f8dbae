// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf (not the real class): plain host for the mod.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
