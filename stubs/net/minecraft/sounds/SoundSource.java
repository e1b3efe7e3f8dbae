// Stand-in for Minecraft's net.minecraft.sounds.SoundSource (not the real class): plain host for the mod.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, PLAYERS, NEUTRAL, AMBIENT }
