// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType (not the real class): plain host for the mod.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
