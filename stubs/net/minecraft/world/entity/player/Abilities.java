// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities (not the real class): plain host for the mod.
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
}
