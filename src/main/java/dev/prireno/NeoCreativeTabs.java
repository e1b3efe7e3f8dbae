/*
 * Adds the pack to the tools tab and both machine blocks to the functional blocks tab while Forge
 * builds creative tab contents.
 */
package dev.prireno;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

final class NeoCreativeTabs {
    static void attach() {
        BuildCreativeModeTabContentsEvent.BUS.addListener(NeoCreativeTabs::addItems);
    }

    private static void addItems(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab, so the tab key picks which items go in.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(Prireno.PACK);
        }
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ChargerRegistry.BLOCK);
            event.accept(UpgradeStationRegistry.BLOCK);
        }
    }

    private NeoCreativeTabs() {}
}
