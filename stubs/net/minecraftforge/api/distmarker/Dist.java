// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist (not the real class): plain host for the mod.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
