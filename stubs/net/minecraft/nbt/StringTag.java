// Stand-in for Minecraft's net.minecraft.nbt.StringTag (not the real class): plain host for the mod.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override public Tag copy() { return this; }
}
