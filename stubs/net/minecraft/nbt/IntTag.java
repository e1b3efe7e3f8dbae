// Stand-in for Minecraft's net.minecraft.nbt.IntTag (not the real class): plain host for the mod.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override public Tag copy() { return this; }
}
