// Stand-in for Minecraft's net.minecraft.world.item.component.TooltipDisplay (not the real class): plain host for the mod.
package net.minecraft.world.item.component;

/** Which tooltip parts are hidden; the stand-in hides none. */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
