// Stand-in for Minecraft's net.minecraft.world.entity.player.PlayerModelType (not the real class): plain host for the mod.
package net.minecraft.world.entity.player;

public enum PlayerModelType { WIDE, SLIM }
