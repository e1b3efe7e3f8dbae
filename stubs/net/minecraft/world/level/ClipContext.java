// Stand-in for Minecraft's net.minecraft.world.level.ClipContext (not the real class): plain host for the mod.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, tracing block collision or outline shapes and, if asked, fluids. */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }
}
