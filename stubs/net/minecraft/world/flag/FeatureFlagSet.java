// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet (not the real class): plain host for the mod.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
}
