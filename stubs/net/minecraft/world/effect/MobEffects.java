// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (not the real class): plain host for the mod.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect LEVITATION = new MobEffect("levitation");

    private MobEffects() {}
}
