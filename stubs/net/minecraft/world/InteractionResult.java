// Stand-in for Minecraft's net.minecraft.world.InteractionResult (not the real class): plain host for the mod.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
