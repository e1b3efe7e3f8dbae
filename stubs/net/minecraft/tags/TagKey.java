// Stand-in for Minecraft's net.minecraft.tags.TagKey (not the real class): plain host for the mod.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A named tag; the stand-in keeps its members as a plain set. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location, Set<T> values) {
    @SafeVarargs
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location, T... values) {
        return new TagKey<>(registry, location, Set.of(values));
    }

    public boolean contains(T value) { return values.contains(value); }
}
