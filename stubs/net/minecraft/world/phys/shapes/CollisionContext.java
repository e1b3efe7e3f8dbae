// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext (not the real class): plain host for the mod.
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for; the stand-in's shapes do not depend on it. */
public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
