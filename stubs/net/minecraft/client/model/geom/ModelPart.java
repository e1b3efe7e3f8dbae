// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart (not the real class): a baked tree of boxes.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ModelPart {
    /** Pose relative to the parent: offset in 1/16-block units, rotations in radians. */
    public float x, y, z, xRot, yRot, zRot;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Moves the pose into this part's space: offset first, then rotations about Z, Y and X. */
    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16F, y / 16F, z / 16F);
        if (xRot != 0F || yRot != 0F || zRot != 0F) pose.rotate(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    /** Gives the eight corners of every box in this tree, in block units, through the pose. */
    public void getExtentsForGui(PoseStack pose, Consumer<Vector3fc> output) {
        pose.pushPose();
        translateAndRotate(pose);
        Matrix4f m = pose.last().pose();
        for (Cube c : cubes) {
            for (int i = 0; i < 8; i++) {
                float cx = (i & 1) == 0 ? c.minX() : c.maxX();
                float cy = (i & 2) == 0 ? c.minY() : c.maxY();
                float cz = (i & 4) == 0 ? c.minZ() : c.maxZ();
                output.accept(m.transformPosition(cx / 16F, cy / 16F, cz / 16F, new Vector3f()));
            }
        }
        for (ModelPart child : children.values()) child.getExtentsForGui(pose, output);
        pose.popPose();
    }

    /** One box in 1/16-block units with its texture offset on a sheet of the given size. */
    public record Cube(int texU, int texV, float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                       int textureWidth, int textureHeight) {
    }
}
