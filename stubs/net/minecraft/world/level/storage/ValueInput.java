// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueInput (not the real class): plain host for the mod.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** Reads saved values from a compound tag. */
public final class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag tag() { return tag; }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }

    public Optional<ValueInput> child(String key) {
        return tag.get(key) instanceof CompoundTag child ? Optional.of(new ValueInput(child)) : Optional.empty();
    }
}
