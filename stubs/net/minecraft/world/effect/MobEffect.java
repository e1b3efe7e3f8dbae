// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (not the real class): plain host for the mod.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
