// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (not the real class): plain host for the mod.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The stand-in host runs the integrated game, which is the client. */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
