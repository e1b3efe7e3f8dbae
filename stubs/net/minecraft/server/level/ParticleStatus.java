// Stand-in for Minecraft's net.minecraft.server.level.ParticleStatus (not the real class): plain host for the mod.
package net.minecraft.server.level;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
