// Stand-in for Minecraft's net.minecraft.core.HolderLookup (not the real class): plain host for the mod.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries while saving and loading; the stand-in's registries are global. */
    interface Provider {
        Provider BUILT_IN = new Provider() {};
    }
}
