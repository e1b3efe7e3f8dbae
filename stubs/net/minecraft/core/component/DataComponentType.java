// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType (not the real class): plain host for the mod.
package net.minecraft.core.component;

/** The key of one kind of item stack component. */
public record DataComponentType<T>(String name) {
}
