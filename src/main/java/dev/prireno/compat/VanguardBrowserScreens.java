package dev.prireno.compat;

import dev.craftlens.api.client.CraftLensScreens;

import net.fabricmc.loader.api.FabricLoader;

public final class VanguardBrowserScreens {
    public static void init() {
        // Read once at init; the predicate below reuses this value and never rechecks it.
        boolean jeiPresent = FabricLoader.getInstance().isModLoaded("jei");
        // The sidebar is only shown when JEI is not installed
        CraftLensScreens.register(
                VanguardProcesses.id("browser_sidebar"),
                (screen, left, top) -> !jeiPresent);
    }

    private VanguardBrowserScreens() {
    }
}
