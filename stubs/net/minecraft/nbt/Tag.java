// Stand-in for Minecraft's net.minecraft.nbt.Tag (not the real class): plain host for the mod.
package net.minecraft.nbt;

/** A value in a CompoundTag; equal tags hold equal values. */
public interface Tag {
    Tag copy();
}
