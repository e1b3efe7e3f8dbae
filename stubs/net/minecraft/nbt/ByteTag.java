// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (not the real class): plain host for the mod.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    @Override public Tag copy() { return this; }
}
