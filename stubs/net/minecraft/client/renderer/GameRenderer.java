// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (not the real class): camera and a recording render pass.
package net.minecraft.client.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    /** There is no light engine: every place counts as open to the sky. */
    public static final int SKY_LIGHT = 15;
    private static final Identifier SPECIAL = Identifier.fromNamespaceAndPath("minecraft", "special");
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final Map<BlockEntityRendererProvider<?, ?>, BlockEntityRenderer<?, ?>> blockEntityRenderers = new HashMap<>();
    private final Map<Identifier, Optional<SpecialModelRenderer<?>>> itemRenderers = new HashMap<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static int packLight(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public void tick() {
        // The camera follows its entity once a tick here; Minecraft sets it up every frame with
        // the partial tick.
        mainCamera.update(minecraft.getCameraEntity());
    }

    /** Runs the block-entity renderers and player layers of the client level into a fresh recording collector. */
    public RecordingSubmitNodeCollector renderLevel(float partialTick) {
        RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
        ClientLevel level = minecraft.level;
        if (level == null) return collector;
        CameraRenderState camera = new CameraRenderState();
        camera.pos = mainCamera.position();
        for (BlockEntity blockEntity : List.copyOf(level.blockEntities())) {
            BlockEntityRendererProvider<?, ?> provider = BlockEntityRenderers.get(blockEntity.getType());
            if (provider == null) continue;
            BlockEntityRenderer<?, ?> renderer = blockEntityRenderers.computeIfAbsent(provider,
                    p -> p.create(new BlockEntityRendererProvider.Context()));
            submitBlockEntity(renderer, blockEntity, partialTick, camera, collector);
        }
        // Every player of the level is drawn, the camera's own included; Minecraft leaves out the
        // camera entity in first person.
        for (AbstractClientPlayer player : level.players()) {
            AvatarRenderer renderer = EntityRenderers.getPlayerRenderer(player.getModelType());
            AvatarRenderState state = renderer.createRenderState();
            renderer.extractRenderState(player, state, partialTick);
            PoseStack pose = new PoseStack();
            Vec3 at = player.position();
            pose.translate(at.x - camera.pos.x, at.y - camera.pos.y, at.z - camera.pos.z);
            renderer.submit(state, pose, collector);
        }
        return collector;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity, S extends BlockEntityRenderState> void submitBlockEntity(
            BlockEntityRenderer<T, S> renderer, BlockEntity blockEntity, float partialTick,
            CameraRenderState camera, SubmitNodeCollector collector) {
        BlockPos pos = blockEntity.getBlockPos();
        double dx = pos.getX() - camera.pos.x, dy = pos.getY() - camera.pos.y, dz = pos.getZ() - camera.pos.z;
        Vec3 toCentre = new Vec3(dx + 0.5, dy + 0.5, dz + 0.5);
        if (toCentre.lengthSqr() > (double) renderer.getViewDistance() * renderer.getViewDistance()) return;
        S state = renderer.createRenderState();
        // No crumbling overlay is passed, unlike Minecraft, which passes one for a block entity
        // being broken.
        renderer.extractRenderState((T) blockEntity, state, partialTick, camera.pos, null);
        PoseStack pose = new PoseStack();
        pose.translate(dx, dy, dz);
        renderer.submit(state, pose, collector, camera);
    }

    /** The item pass: draws one stack in item space (a unit cube at the origin) into a fresh collector. */
    public RecordingSubmitNodeCollector renderItem(ItemStack stack, int light, int overlay) {
        RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
        ItemStackRenderState state = new ItemStackRenderState();
        updateItemRenderState(stack, state);
        state.submit(new PoseStack(), collector, light, overlay, 0);
        return collector;
    }

    /** Fills the state from the item's model definition; only special models are drawn by the stand-in. */
    public void updateItemRenderState(ItemStack stack, ItemStackRenderState state) {
        state.clear();
        if (stack.isEmpty()) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) return;
        // Renderers are baked on first use and kept per item id, empty results too; Minecraft
        // bakes item models when resources reload.
        SpecialModelRenderer<?> renderer = itemRenderers.computeIfAbsent(id, GameRenderer::bakeSpecialModel).orElse(null);
        if (renderer != null) setupSpecial(renderer, stack, state);
    }

    private static <T> void setupSpecial(SpecialModelRenderer<T> renderer, ItemStack stack, ItemStackRenderState state) {
        state.setupSpecialModel(renderer, renderer.extractArgument(stack));
    }

    /** Reads assets/<ns>/items/<path>.json; a {"type":"minecraft:special"} model is baked through ID_MAPPER. */
    private static Optional<SpecialModelRenderer<?>> bakeSpecialModel(Identifier itemId) {
        String path = "assets/" + itemId.getNamespace() + "/items/" + itemId.getPath() + ".json";
        // Models come from the class path rather than from resource packs.
        InputStream in = GameRenderer.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return Optional.empty();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject model = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model");
            if (model == null || !SPECIAL.equals(Identifier.parse(model.get("type").getAsString()))) return Optional.empty();
            Identifier type = Identifier.parse(model.getAsJsonObject("model").get("type").getAsString());
            MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec = SpecialModelRenderers.ID_MAPPER.get(type);
            if (codec == null) throw new IllegalStateException("Unknown special model type " + type + " in " + path);
            // The codec gets none of the inner model's JSON, so its fields beyond type are not
            // read; Minecraft decodes them.
            return Optional.<SpecialModelRenderer<?>>of(codec.decode().bake(new SpecialModelRenderer.BakingContext()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
