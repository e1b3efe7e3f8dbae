// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag (not the real class): plain host for the mod.
package net.minecraft.world.item;

public enum TooltipFlag { NORMAL, ADVANCED }
