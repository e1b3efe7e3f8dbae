// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueOutput (not the real class): plain host for the mod.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/** Writes saved values into a compound tag. */
public final class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag tag() { return tag; }

    public void putInt(String key, int value) { tag.putInt(key, value); }
    public void putString(String key, String value) { tag.putString(key, value); }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new ValueOutput(child);
    }
}
