// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.CameraRenderState (not the real class): the camera snapshot of a frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = new Vec3(0.0, 0.0, 0.0);
}
