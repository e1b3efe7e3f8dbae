// Stand-in for Minecraft's net.minecraft.world.level.chunk.status.ChunkStatus (not the real class): plain host for the mod.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { EMPTY, FULL }
