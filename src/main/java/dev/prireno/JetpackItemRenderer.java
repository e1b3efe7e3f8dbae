/*
 * Draws the jetpack as an item through the special-model system, registered under prireno:jetpack
 * with a field-free codec whose bake call makes a fresh renderer with its own model from
 * JetpackFeature.createModel. extractArgument reduces the stack to whether it holds energy, and
 * submit uses that flag to choose lit or dim glow, drawing the same part names as the worn layer
 * but no exhaust.
 */
package dev.prireno;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3fc;

/** Item renderer for the jetpack; the glow parts light up while the pack holds energy. */
public final class JetpackItemRenderer implements SpecialModelRenderer<Boolean> {
    private final ModelPart model = JetpackFeature.createModel();
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("prireno","textures/entity/jetpack_v2.png");
    /** Makes the prireno:jetpack special model type, which the pack's item model names, known to the game. */
    static void register() {
        SpecialModelRenderers.ID_MAPPER.put(Identifier.fromNamespaceAndPath("prireno", "jetpack"), Unbaked.CODEC);
    }

    /**
     * Only this boolean reaches submit, so no other stack state can change the item's look.
     */
    @Override
    public Boolean extractArgument(ItemStack stack) { return Prireno.energy(stack) > 0; }

    @Override
    public void getExtents(Consumer<Vector3fc> consumer) {
        // Extents come from the bare model with a fresh PoseStack, without the centering and flip
        // that submit applies.
        model.getExtentsForGui(new PoseStack(), consumer);
    }

    @Override
    public void submit(Boolean charged, PoseStack pose, SubmitNodeCollector order, int light, int overlay, boolean glint, int outline) {
		pose.pushPose();
		// Center in the item slot and flip the entity model's axes into item space.
		pose.translate(0.5, 0.5, 0.5);
		pose.scale(1f, -1f, -1f);
		// Applied after the flip, so the shift is in flipped axes: 0.34375 is 5.5 pixels and
		// 0.15625 is 2.5 pixels.
		pose.translate(0.0, -0.34375, -0.15625);
		for (String part : new String[]{"shell", "left", "right", "finL", "finR"}) {
        	QueuedModels.draw(model.getChild(part), pose, order, RenderTypes.entityCutout(TEXTURE),
                	light, overlay);
		}
		for (String part : new String[]{"glow", "leftGlow", "rightGlow"}) {
			// Boolean.TRUE.equals treats a null argument as uncharged; charged glow gets
			// full-bright light and a white tint, as on the worn layer.
			QueuedModels.draw(model.getChild(part), pose, order, RenderTypes.entityCutout(TEXTURE),
				Boolean.TRUE.equals(charged) ? 0xF000F0 : light, overlay,
				Boolean.TRUE.equals(charged) ? 0xFFFFFFFF : ModelTint.argb(0.18f, 0.25f, 0.3f, 1f));
		}
		pose.popPose();
    }

    public record Unbaked() implements SpecialModelRenderer.Unbaked<Boolean> {
        /**
         * MapCodec.unit reads no fields, so the item model needs only the type id.
         */
        public static final MapCodec<Unbaked> CODEC = MapCodec.unit(new Unbaked());
        @Override
        public SpecialModelRenderer<Boolean> bake(SpecialModelRenderer.BakingContext ctx) {
            return new JetpackItemRenderer();
        }
        @Override
        public MapCodec<Unbaked> type() { return CODEC; }
    }
}
