// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose (not the real class): a part's offset and rotation.
package net.minecraft.client.model.geom;

/** Offset in 1/16-block units, rotations in radians. */
public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = new PartPose(0F, 0F, 0F, 0F, 0F, 0F);

    public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }
}
