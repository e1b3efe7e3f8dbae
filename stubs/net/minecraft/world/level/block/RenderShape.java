// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape (not the real class): plain host for the mod.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
