// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (not the real class): plain host for the mod.
package net.minecraft.world.level.material;

/** A fluid kind; its source state fills 8/9 of a block. */
public class Fluid {
    private final String name;

    public Fluid(String name) {
        this.name = name;
    }

    public FluidState defaultFluidState() { return new FluidState(this, 8 / 9F); }

    @Override public String toString() { return name; }
}
