// Stand-in for Minecraft's net.minecraft.nbt.ListTag (not the real class): plain host for the mod.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> values = new ArrayList<>();

    public void add(Tag tag) { values.add(tag); }
    public List<Tag> values() { return values; }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : values) copy.add(tag.copy());
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
}
