// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm (not the real class): plain host for the mod.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
