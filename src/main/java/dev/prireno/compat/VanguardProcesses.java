/*
 * Builds the display-only process lists that the JEI plugin shows: one upgrade step per track and
 * level, and one charging entry per charging level. Each entry pairs a pack before and after the
 * step with its material slots, duration in ticks and energy.
 */
package dev.prireno.compat;

import dev.prireno.ChargerEntity;
import dev.prireno.Prireno;
import dev.prireno.PackUpgrades;
import dev.prireno.UpgradeRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class VanguardProcesses {
    /**
     * materials holds one list per slot, each list being interchangeable stacks; energy is 0 for
     * upgrade steps.
     */
    public record Process(Identifier id, boolean charging, Component title, ItemStack input,
                          List<List<ItemStack>> materials, ItemStack output, int ticks, int energy) {}

    public static List<Process> upgrades() {
        var result = new ArrayList<Process>();
        for (PackUpgrades.Track track : PackUpgrades.Track.values()) {
            for (int level = 1; level <= PackUpgrades.MAX_LEVEL; level++) {
                var recipe = UpgradeRecipes.recipe(track, level);
                ItemStack input = new ItemStack(Prireno.PACK);
                // Input sits at level - 1 and output is a copy raised to level, so for level 1 the
                // step shown is 0 to 1, with all other pack data the same in both.
                PackUpgrades.setLevel(input, track, level - 1);
                ItemStack output = input.copy();
                PackUpgrades.setLevel(output, track, level);
                List<List<ItemStack>> materials = recipe.costs().stream()
                        .map(cost -> List.of(new ItemStack(cost.item(), cost.count())))
                        .toList();
                result.add(new Process(id("upgrade/" + track.id() + "/" + level), false,
                        Component.translatable("compat.prireno.upgrade_level",
                                Component.translatable("upgrade.prireno." + track.id()), level - 1, level),
                        input, materials, output, recipe.ticks(), 0));
            }
        }
        return List.copyOf(result);
    }

    public static List<Process> charging() {
        var result = new ArrayList<Process>();
        for (int level = 0; level <= PackUpgrades.MAX_LEVEL; level++) {
            ItemStack input = new ItemStack(Prireno.PACK);
            PackUpgrades.setLevel(input, PackUpgrades.Track.CHARGING, level);
            // Every charging entry uses the same 3000 and 9000 energy amounts, so entries differ
            // only in level and time.
            Prireno.energy(input, 3000);
            ItemStack output = input.copy();
            Prireno.energy(output, 9000);
            // Ceiling division of one coal's energy by the charge rate at this level: with 1000
            // energy and a rate of 30, (1000 + 29) / 30 gives 34 ticks where plain division gives
            // 33.
            int ticks = (ChargerEntity.COAL_ENERGY + PackUpgrades.chargeRate(input) - 1) / PackUpgrades.chargeRate(input);
            result.add(new Process(id("charging/" + level), true,
                    Component.translatable("compat.prireno.charging_level", level), input,
                    List.of(List.of(new ItemStack(Items.COAL), new ItemStack(Items.CHARCOAL))), output, ticks, ChargerEntity.COAL_ENERGY));
        }
        return List.copyOf(result);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("prireno", path);
    }

    private VanguardProcesses() {}
}
