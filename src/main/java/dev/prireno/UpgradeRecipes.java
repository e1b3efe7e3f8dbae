/*
 * Defines the material cost and duration of each pack upgrade as a fixed table keyed by track and
 * target level, and derives from it the set of every item that appears in any recipe. recipe()
 * looks up one entry and returns null for a null track or a level outside
 * 1..PackUpgrades.MAX_LEVEL. isMaterial() checks a stack against the derived set, which is what
 * the station uses to decide what its material slots accept.
 */
package dev.prireno;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class UpgradeRecipes {
    public record Cost(Item item, int count) {}

    /**
     * ticks is the job length in game ticks. The compact constructor stores an unmodifiable copy
     * of costs, so later changes to the caller's list do not alter the recipe.
     */
    public record Recipe(List<Cost> costs, int ticks) {
        public Recipe {
            costs = List.copyOf(costs);
        }
    }

    private static Cost c(Item item, int count) {
        return new Cost(item, count);
    }

    /**
     * Converts seconds to ticks at 20 per second, so r(15, ...) yields a 300-tick recipe.
     */
    private static Recipe r(int seconds, Cost... costs) {
        return new Recipe(List.of(costs), seconds * 20);
    }

    // Indexed by track ordinal, then by target level (1..3).
    private static final Recipe[][] RECIPES = {
        {
            r(15, c(Items.IRON_INGOT, 8), c(Items.COPPER_INGOT, 4), c(Items.REDSTONE, 6)),
            r(25, c(Items.IRON_INGOT, 12), c(Items.QUARTZ, 8), c(Items.REDSTONE, 12)),
            r(40, c(Items.DIAMOND, 2), c(Items.IRON_INGOT, 16), c(Items.BLAZE_POWDER, 4), c(Items.QUARTZ, 12))
        },
        {
            r(15, c(Items.COPPER_INGOT, 8), c(Items.REDSTONE, 8), c(Items.IRON_INGOT, 4)),
            r(25, c(Items.COPPER_INGOT, 16), c(Items.REDSTONE, 16), c(Items.AMETHYST_SHARD, 4)),
            r(40, c(Items.DIAMOND, 2), c(Items.COPPER_INGOT, 24), c(Items.REDSTONE, 24), c(Items.AMETHYST_SHARD, 8))
        },
        {
            r(15, c(Items.COPPER_INGOT, 6), c(Items.QUARTZ, 4), c(Items.REDSTONE, 6)),
            r(25, c(Items.QUARTZ, 10), c(Items.AMETHYST_SHARD, 6), c(Items.REDSTONE, 12)),
            r(40, c(Items.DIAMOND, 2), c(Items.QUARTZ, 16), c(Items.AMETHYST_SHARD, 12), c(Items.REDSTONE, 16))
        },
        {
            r(15, c(Items.COPPER_INGOT, 8), c(Items.IRON_INGOT, 4), c(Items.REDSTONE, 4)),
            r(25, c(Items.COPPER_INGOT, 16), c(Items.GOLD_INGOT, 6), c(Items.QUARTZ, 6)),
            r(40, c(Items.DIAMOND, 2), c(Items.GOLD_INGOT, 12), c(Items.COPPER_INGOT, 24), c(Items.QUARTZ, 12))
        }
    };

    /**
     * Filled once by the static block from every cost in RECIPES; repeated items such as redstone
     * collapse into one element.
     */
    private static final Set<Item> MATERIALS = new HashSet<>();

    static {
        for (Recipe[] track : RECIPES) {
            for (Recipe recipe : track) {
                for (Cost cost : recipe.costs()) {
                    MATERIALS.add(cost.item());
                }
            }
        }
    }

    public static Recipe recipe(PackUpgrades.Track track, int nextLevel) {
        if (track == null || nextLevel < 1 || nextLevel > PackUpgrades.MAX_LEVEL) {
            return null;
        }

        // Levels start at 1 and arrays at 0, so nextLevel 2 on the track with ordinal 1 reads
        // RECIPES[1][1].
        return RECIPES[track.ordinal()][nextLevel - 1];
    }

    public static boolean isMaterial(ItemStack stack) {
        // Empty stacks are rejected up front, so an empty slot never counts as a material.
        return !stack.isEmpty() && MATERIALS.contains(stack.getItem());
    }

    private UpgradeRecipes() {}
}
