// Stand-in for Minecraft's net.minecraft.client.Camera (not the real class): sits at the camera entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    /** Moves to the focused entity's eye position (no entity: stays where it is). */
    public void update(Entity focused) {
        if (focused != null) position = focused.getEyePosition();
    }

    public Vec3 position() {
        return position;
    }
}
