// Stand-in for Minecraft's net.minecraft.world.item.component.CustomData (not the real class): plain host for the mod.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** An immutable copy of a compound tag stored on an item stack. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override public boolean equals(Object o) { return o instanceof CustomData c && c.tag.equals(tag); }
    @Override public int hashCode() { return tag.hashCode(); }
}
