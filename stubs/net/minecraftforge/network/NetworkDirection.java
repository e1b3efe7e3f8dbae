// Stand-in for Forge's net.minecraftforge.network.NetworkDirection (not the real class): plain host for the mod.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER
}
