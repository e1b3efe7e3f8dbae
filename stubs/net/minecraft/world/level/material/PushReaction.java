// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction (not the real class): plain host for the mod.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, IMMOVEABLE }
