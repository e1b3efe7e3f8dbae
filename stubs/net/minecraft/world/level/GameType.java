// Stand-in for Minecraft's net.minecraft.world.level.GameType (not the real class): plain host for the mod.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
