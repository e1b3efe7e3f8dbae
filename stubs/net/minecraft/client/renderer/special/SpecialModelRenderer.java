// Stand-in for Minecraft's net.minecraft.client.renderer.special.SpecialModelRenderer (not the real interface): code-drawn item models.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3fc;

public interface SpecialModelRenderer<T> {
    T extractArgument(ItemStack stack);

    void getExtents(Consumer<Vector3fc> output);

    void submit(T argument, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean glint, int outlineColor);

    interface Unbaked<T> {
        SpecialModelRenderer<T> bake(BakingContext context);

        MapCodec<? extends Unbaked<T>> type();
    }

    /** What baking may draw on; the stand-in offers nothing more. */
    final class BakingContext {
    }
}
