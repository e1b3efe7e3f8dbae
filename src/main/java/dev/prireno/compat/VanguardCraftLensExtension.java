/*
 * Feeds Prireno's charging and upgrade processes into the CraftLens catalog. It first defines two
 * shared families and shows the pack, charger and upgrade station items. It then gives each
 * charging and upgrade recipe its own family page and publishes a blueprint for it. Each blueprint
 * lists the consumed input pack, the material choices, the produced pack and a set of facts.
 * Finally it links a search term to the pack item.
 */
package dev.prireno.compat;

import dev.prireno.Prireno;
import dev.prireno.ChargerRegistry;
import dev.prireno.UpgradeStationRegistry;
import dev.craftlens.api.catalog.CatalogEnvironment;
import dev.craftlens.api.catalog.CatalogWriter;
import dev.craftlens.api.content.ContentStack;
import dev.craftlens.api.extension.CraftLensExtension;
import dev.craftlens.api.process.ProcessBlueprint;
import dev.craftlens.api.process.ProcessFamily;
import dev.craftlens.api.process.ProcessPort;
import dev.craftlens.api.process.ProcessRole;
import dev.craftlens.api.vanilla.CraftLensVanilla;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class VanguardCraftLensExtension implements CraftLensExtension {
    @Override
    public class_2960 identity() {
        return VanguardProcesses.id("all_items_view");
    }

    @Override
    public void contribute(CatalogWriter writer, CatalogEnvironment environment) {
        class_2960 charging = VanguardProcesses.id("charging");
        class_2960 upgrades = VanguardProcesses.id("upgrades");
        writer.defineFamily(new ProcessFamily(charging, class_2561.method_43471("compat.prireno.charging"), content(new class_1799(ChargerRegistry.BLOCK)), 410));
        writer.defineFamily(new ProcessFamily(upgrades, class_2561.method_43471("compat.prireno.upgrades"), content(new class_1799(UpgradeStationRegistry.BLOCK)), 411));
        writer.showInCatalog(content(new class_1799(Prireno.PACK)));
        writer.showInCatalog(content(new class_1799(ChargerRegistry.BLOCK)));
        writer.showInCatalog(content(new class_1799(UpgradeStationRegistry.BLOCK)));
        // Charging recipes are published before upgrade recipes because the list keeps the order
        // they were added.
        List<VanguardProcesses.Process> all = new ArrayList<>();
        all.addAll(VanguardProcesses.charging());
        all.addAll(VanguardProcesses.upgrades());
        for (VanguardProcesses.Process recipe : all) {
            List<ProcessPort> ports = new ArrayList<>();
            // Per-recipe family named after the recipe path past its first '/'
            class_2960 family = VanguardProcesses.id((recipe.charging() ? "charging/" : "upgrades/") + recipe.id().method_12832().substring(recipe.id().method_12832().indexOf('/') + 1));
            // Ticks divided by 20 give seconds, so 100 ticks shows 5.0. The energy text is passed
            // only for charging recipes and is empty for upgrades.
            class_2561 pageTitle = class_2561.method_43469("compat.prireno.aiv_page", recipe.title(), recipe.ticks() / 20.0F, recipe.charging() ? "+6000 energy" : "");
            writer.defineFamily(new ProcessFamily(family, pageTitle, content(new class_1799(recipe.charging() ? ChargerRegistry.BLOCK : UpgradeStationRegistry.BLOCK)), 420));
            // The input slot accepts the recipe's example stack or a plain pack stack.
            ports.add(packPort(ProcessRole.CONSUMED, recipe.input()));
            for (List<class_1799> choices : recipe.materials()) {
                // Each inner list becomes one consumed slot whose stacks are alternatives for that
                // slot.
                ports.add(new ProcessPort(ProcessRole.CONSUMED, choices.stream().map(VanguardCraftLensExtension::content).toList()));
            }
            ports.add(packPort(ProcessRole.PRODUCED, recipe.output()));
            // A LinkedHashMap keeps the facts in the order they are put.
            Map<class_2960, String> facts = new LinkedHashMap<>();
            facts.put(class_2960.method_60655("craftlens", "fact/cook_ticks"), Integer.toString(recipe.ticks()));
            facts.put(VanguardProcesses.id("operation"), recipe.title().getString());
            // Locale.ROOT keeps '.' as the decimal mark, so 30 ticks becomes "1.50".
            facts.put(VanguardProcesses.id("seconds"), String.format(Locale.ROOT, "%.2f", recipe.ticks() / 20.0F));
            facts.put(VanguardProcesses.id("note"), class_2561.method_43471(recipe.charging() ? "compat.prireno.charger_info" : "compat.prireno.station_info").getString());
            // The blueprint uses the recipe's own id and its per-recipe family, not the shared
            // charging or upgrades family.
            writer.publishBlueprint(new ProcessBlueprint(recipe.id(), family, ports, facts, false, false));
        }
        writer.teachSearchTerm(content(new class_1799(Prireno.PACK)).key(), class_2561.method_43471("compat.prireno.search"));
    }

    private static ProcessPort packPort(ProcessRole role, class_1799 example) {
        return new ProcessPort(role, List.of(content(example), content(new class_1799(Prireno.PACK))));
    }

    /**
     * Wraps an item stack as catalog content, passing the stack's count along with it.
     */
    private static ContentStack<class_1799> content(class_1799 stack) {
        return ContentStack.of(CraftLensVanilla.ITEM, stack.method_7972(), stack.method_7947());
    }
}
