/*
 * Client-side checks of the jetpack's and machines' rendering, particles, looping sounds and JEI
 * plugin, each test starting from a fresh Game. Rendering tests count recorded model parts by
 * render type, tint and light: 8 pack parts, made of 5 shell parts at the given light and 3 glow
 * parts that are full bright when charged or dark-tinted when empty. Other tests call the
 * first-person grip handler by reflection, measure the charger clamps closing, count downwash
 * particles by sprite name, follow the volume of looping sounds, and read the JEI categories,
 * layouts and drawn text.
 */
package dev.prireno;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.prireno.compat.VanguardJeiPlugin;
import dev.prireno.compat.VanguardProcesses.Process;
import dev.prireno.mixin.JetpackHandMixin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.load.PluginLoader;
import mezz.jei.library.load.RecipeLayout;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.ModelPartSubmit;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ClientEffectsTest {
    static final RenderType PACK_CUTOUT = RenderTypes.entityCutout(tex("entity/jetpack_v2"));
    /**
     * DARK_GLOW packs alpha 255 and the rounded channels 46, 64 and 77 into 0xFF2E404D.
     * FULL_BRIGHT is the maximum packed light.
     */
    static final int FULL_BRIGHT = 0xF000F0, DARK_GLOW = ModelTint.argb(0.18f, 0.25f, 0.3f, 1f);

    static Identifier tex(String path) {
        return Identifier.fromNamespaceAndPath("prireno", "textures/" + path + ".png");
    }

    static List<ModelPartSubmit> parts(RecordingSubmitNodeCollector c, RenderType type) {
        return c.modelParts().stream().filter(p -> p.renderType().equals(type)).toList();
    }

    /** The client's copy of the worn pack (what the host synced down); flags set here stay client-side. */
    static void jet(Game g, boolean active) {
        PackData.putBoolean(g.client.getItemBySlot(EquipmentSlot.CHEST), "JetActive", active);
    }

    /** Particles the engine gained while the action ran. */
    static List<Particle> spawned(Game g, Runnable action) {
        // An identity set keeps particles that compare equal apart, so only instances added by the
        // action remain.
        Set<Particle> before = Collections.newSetFromMap(new IdentityHashMap<>());
        before.addAll(g.mc.particleEngine.particles());
        action.run();
        return g.mc.particleEngine.particles().stream().filter(p -> !before.contains(p)).toList();
    }

    static QuadParticleRenderState.Quad quad(Game g, Particle p) {
        QuadParticleRenderState state = new QuadParticleRenderState();
        ((SingleQuadParticle) p).extract(state, g.mc.gameRenderer.mainCamera(), 0f);
        return state.quads().get(0);
    }

    /** Spawned particles counted by sprite name (the particle type's texture). */
    static Map<String, Long> bySprite(Game g, List<Particle> ps) {
        // Groups by the sprite's path and counts each group, giving for example the map of sand,
        // grit and smoke counts below.
        return ps.stream().collect(Collectors.groupingBy(p -> quad(g, p).sprite().name().getPath(), Collectors.counting()));
    }

    static List<SoundInstance> loops(Game g, String sound) {
        return g.mc.getSoundManager().playing().stream().filter(s -> s.getLocation().getPath().equals(sound)).toList();
    }

    @Test
    void wornPackDrawsShellGlowAndFlamesOnThePlayer() {
        Game g = new Game();
        g.wear(Game.pack(5000));
        RecordingSubmitNodeCollector c = g.mc.gameRenderer.renderLevel(0f);
        List<ModelPartSubmit> drawn = parts(c, PACK_CUTOUT);
        // Colour -1 and 0xFFFFFFFF are the same int, so light alone separates the 5 shell parts
        // from the 3 full-bright glow parts.
        assertEquals(8, drawn.size());
        int light = drawn.get(0).light();
        assertEquals(5, drawn.stream().filter(p -> p.color() == -1 && p.light() == light).count());
        assertEquals(3, drawn.stream().filter(p -> p.color() == 0xFFFFFFFF && p.light() == FULL_BRIGHT).count());
        assertTrue(c.geometry().isEmpty());
        // firing: two exhaust plumes, each a core and an animated flame of 56 quads in `eyes`
        jet(g, true);
        c = g.mc.gameRenderer.renderLevel(0f);
        assertEquals(4, c.geometry().size());
        for (var geo : c.geometry()) {
            assertEquals("eyes", geo.renderType().name());
            // 224 vertices is 56 quads of 4 vertices each. Two of the four meshes use the core
            // texture.
            assertEquals(224, geo.vertexCount());
        }
        assertEquals(2, c.geometry().stream().filter(geo -> geo.renderType().texture().equals(tex("entity/exhaust/core"))).count());
        // an empty pack: glow parts dark-tinted at world light, no flames
        g.wear(Game.pack(0));
        c = g.mc.gameRenderer.renderLevel(0f);
        assertEquals(3, parts(c, PACK_CUTOUT).stream().filter(p -> p.color() == DARK_GLOW && p.light() == light).count());
        assertTrue(c.geometry().isEmpty());
        // An invisible player submits no model parts at all.
        g.client.setInvisible(true);
        assertTrue(g.mc.gameRenderer.renderLevel(0f).modelParts().isEmpty());
    }

    @Test
    void firstPersonGripTakesOverOnlyForThePack() throws Exception {
        // The handler is private, so an anonymous subclass supplies an instance and reflection
        // makes the call.
        JetpackHandMixin mixin = new JetpackHandMixin() {};
        Method grip = JetpackHandMixin.class.getDeclaredMethod("prireno$grip", PlayerRenderState.class,
                FirstPersonHandsAndItemsRenderState.class, float.class, float.class, InteractionHand.class, float.class,
                ItemStack.class, float.class, PoseStack.class, net.minecraft.client.renderer.SubmitNodeCollector.class,
                int.class, CallbackInfo.class);
        grip.setAccessible(true);
        PlayerRenderState player = new PlayerRenderState();
        player.avatarRenderState = new AvatarRenderState();
        FirstPersonHandsAndItemsRenderState hands = new FirstPersonHandsAndItemsRenderState();
        ItemStack pack = new ItemStack(Prireno.PACK);
        // Returns the name of the shadowed vanilla method the handler reached, or null when it left vanilla alone.
        interface Call { String run(ItemStack stack) throws Exception; }
        Call call = stack -> {
            PoseStack pose = new PoseStack();
            CallbackInfo ci = new CallbackInfo("submitArmWithItem", true);
            try {
                grip.invoke(mixin, player, hands, 0f, 0f, InteractionHand.MAIN_HAND, 0.5f, stack, 0f, pose,
                        new RecordingSubmitNodeCollector(), 0xF000F0, ci);
            } catch (InvocationTargetException e) {
                assertInstanceOf(AssertionError.class, e.getCause());
                return e.getCause().getStackTrace()[0].getMethodName();
            }
            // When the handler left vanilla alone, the callback is not cancelled and the pose is
            // still the identity matrix.
            assertFalse(ci.isCancelled());
            assertTrue(pose.last().pose().equals(new Matrix4f(), 0f));
            return null;
        };
        assertNull(call.run(new ItemStack(Items.REDSTONE)));
        // A visible player holding the pack reaches the arm renderer, and an invisible player
        // reaches only the item arm transform.
        assertEquals("renderPlayerArm", call.run(pack));
        player.avatarRenderState.isInvisible = true;
        assertEquals("applyItemArmTransform", call.run(pack));
        hands.isScoping = true;
        // Scoping, or having no avatar state, leaves vanilla to draw.
        assertNull(call.run(pack));
        hands.isScoping = false;
        player.avatarRenderState = null;
        assertNull(call.run(pack));
    }

    @Test
    void itemRenderGoesThroughTheSpecialJetpackModel() {
        Game g = new Game();
        // Renders the item stack with light 0xA0 and overlay 7, which every pack part must carry.
        RecordingSubmitNodeCollector c = g.mc.gameRenderer.renderItem(Game.pack(100), 0xA0, 7);
        List<ModelPartSubmit> drawn = parts(c, PACK_CUTOUT);
        assertEquals(8, drawn.size());
        assertTrue(drawn.stream().allMatch(p -> p.overlay() == 7));
        assertEquals(5, drawn.stream().filter(p -> p.color() == -1 && p.light() == 0xA0).count());
        assertEquals(3, drawn.stream().filter(p -> p.color() == 0xFFFFFFFF && p.light() == FULL_BRIGHT).count());
        c = g.mc.gameRenderer.renderItem(Game.pack(0), 0xA0, 7);
        assertEquals(3, parts(c, PACK_CUTOUT).stream().filter(p -> p.color() == DARK_GLOW && p.light() == 0xA0).count());
    }

    /**
     * CHARGER matches ChargerTest's POS, and the station sits 3 blocks east of it.
     */
    static final BlockPos CHARGER = new BlockPos(0, 64, 4), STATION = new BlockPos(3, 64, 4);

    static ChargerEntity charger(Game g, ItemStack pack) {
        g.place(ChargerRegistry.BLOCK, CHARGER, Direction.SOUTH);
        ChargerEntity be = (ChargerEntity) g.level.getBlockEntity(CHARGER);
        be.setItem(0, pack);
        return be;
    }

    static UpgradeStationEntity station(Game g) {
        g.place(UpgradeStationRegistry.BLOCK, STATION, Direction.SOUTH);
        g.tick(1);
        // The station gets its inputs one tick after placement: a pack with 100 energy, 8 iron, 4
        // copper and 6 redstone.
        UpgradeStationEntity be = (UpgradeStationEntity) g.level.getBlockEntity(STATION);
        be.setItem(0, Game.pack(100));
        be.setItem(1, new ItemStack(Items.IRON_INGOT, 8));
        be.setItem(2, new ItemStack(Items.COPPER_INGOT, 4));
        be.setItem(3, new ItemStack(Items.REDSTONE, 6));
        return be;
    }

    /** Signed gap between the charger's clamps along the block's x axis, in blocks. */
    static float clampGap(RecordingSubmitNodeCollector c) {
        List<ModelPartSubmit> machine = c.modelParts().stream().filter(p -> p.renderType().texture().equals(tex("entity/charger_light"))).toList();
        Matrix4f left = machine.get(0).pose(), right = machine.get(2).pose();
        Vector3f d = right.getTranslation(new Vector3f()).sub(left.getTranslation(new Vector3f()));
        // Translation from clamp 0 to clamp 2, projected on the first column of clamp 0's pose,
        // which is its local x axis in world terms.
        return d.dot(left.m00(), left.m01(), left.m02());
    }

    @Test
    void machineRenderersDrawTheDockedPacksLightsAndClosingClamps() {
        Game g = new Game();
        ChargerEntity charger = charger(g, Game.pack(0));
        UpgradeStationEntity station = station(g);
        RenderType chargerGlow = RenderTypes.eyes(tex("entity/charger_light")), stationGlow = RenderTypes.eyes(tex("entity/upgrade_metal"));
        RecordingSubmitNodeCollector c = g.mc.gameRenderer.renderLevel(0f);
        // 16 pack parts means 8 for each of the two docked packs.
        assertEquals(16, parts(c, PACK_CUTOUT).size());
        assertTrue(parts(c, chargerGlow).isEmpty());
        assertTrue(parts(c, stationGlow).isEmpty());
        assertEquals(1f / 16, clampGap(c), 1e-5);
        charger.setItem(1, new ItemStack(Items.COAL));
        assertTrue(station.start(g.player));
        for (int k = 1; k <= 12; k++) {
            g.tick(1);
            c = g.mc.gameRenderer.renderLevel(0f);
            // Smoothstep over 10 ticks. At k 5, closure 0.5 gives close 0.5 and a gap of (1 - 0.9)
            // / 16 = 0.00625. From k 10 on, close is 1 and the gap is -0.8 / 16, so the sign flips
            // once the clamps cross.
            float closure = Math.min(1f, 0.1f * k), close = closure * closure * (3 - 2 * closure);
            assertEquals((1 - 1.8f * close) / 16, clampGap(c), 1e-5, "frame " + k);
        }
        assertTrue(g.mc.level.getBlockState(CHARGER).getValue(ChargerBlock.ACTIVE));
        // Once the machines are running, the charger and station glow layers appear.
        assertFalse(parts(c, chargerGlow).isEmpty());
        assertFalse(parts(c, stationGlow).isEmpty());
        assertEquals(16, parts(c, PACK_CUTOUT).size());
    }

    @Test
    void jetDownwashAndExhaustSpawnParticlesOverSand() {
        Game g = new Game();
        // A 3 by 3 sand floor under the player gives the downwash its sand sprites.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) g.level.setBlock(new BlockPos(x, 63, z), Blocks.SAND.defaultBlockState(), Block.UPDATE_ALL);
        g.wear(Game.pack(5000));
        jet(g, true);
        // one emitting tick in two (particle setting ALL): per nozzle 3 + ceil(4 * strength) plumes and one grit
        List<Particle> ps = spawned(g, () -> g.tick(2));
        // 14 sand plumes over 2 nozzles is 7 each, so ceil(4 * strength) is 4 here. Smoke comes to
        // 2 per nozzle and grit to 1.
        assertEquals(Map.of("downwash_sand", 14L, "downwash_grit", 2L, "exhaust_smoke", 4L), bySprite(g, ps));
        QuadParticleRenderState.Quad grit = ps.stream().map(p -> quad(g, p)).filter(q -> q.sprite().name().getPath().equals("downwash_grit")).findFirst().orElseThrow();
        assertEquals(0.91f, grit.r(), 1e-6);
        jet(g, false);
        // With the jet off, six ticks spawn nothing.
        assertTrue(spawned(g, () -> g.tick(6)).isEmpty());
    }

    @Test
    void machineAudioLoopsFadeInForAJetAndActiveMachinesAndStop() {
        Game g = new Game();
        g.wear(Game.pack(5000));
        ChargerEntity charger = charger(g, Game.pack(0));
        charger.setItem(1, new ItemStack(Items.COAL));
        assertTrue(station(g).start(g.player));
        jet(g, true);
        g.tick(2);
        SoundInstance jet = loops(g, "jetpack_loop").get(0);
        float first = jet.getVolume();
        g.tick(1);
        // While fading in, the volume grows by a factor of 1.7 per tick.
        assertEquals(1.7f, jet.getVolume() / first, 1e-4);
        g.tick(40);
        double distance = g.mc.gameRenderer.mainCamera().position().distanceTo(g.client.position().add(0, 0.9, 0));
        // The settled volume is the distance gain from the camera to a point 0.9 above the
        // player's feet, times 0.34, times the mix gain for three playing loops.
        float target = SoundEnvelope.distanceGain(distance, 20) * 0.34f * SoundEnvelope.mixGain(3);
        assertEquals(target, jet.getVolume(), 1e-3);
        assertEquals(1, loops(g, "charger_loop").size());
        assertEquals(1, loops(g, "upgrade_loop").size());
        jet(g, false);
        g.tick(2);
        float fading = jet.getVolume();
        g.tick(1);
        // While fading out, the volume shrinks by a factor of 0.8 per tick until the loop stops,
        // and the charger loop keeps playing.
        assertEquals(0.8f, jet.getVolume() / fading, 1e-4);
        g.tick(40);
        assertTrue(loops(g, "jetpack_loop").isEmpty());
        assertEquals(1, loops(g, "charger_loop").size());
    }

    @Test
    void jeiPluginRegistersBothMachinesAndLaysOutAndDrawsRecipes() {
        new Game();
        PluginLoader jei = PluginLoader.load("dev.prireno.compat.VanguardJeiPlugin");
        assertEquals(List.of(VanguardJeiPlugin.CHARGING, VanguardJeiPlugin.UPGRADES), jei.recipeTypes());
        // 12 upgrade recipes, 4 charging recipes and 3 ingredient info pages. The second info
        // entry describes the 2x2 charger.
        assertEquals(12, jei.recipes(VanguardJeiPlugin.UPGRADES).size());
        assertEquals(4, jei.recipes(VanguardJeiPlugin.CHARGING).size());
        assertEquals(3, jei.ingredientInfo().size());
        assertTrue(jei.ingredientInfo().get(1).pages().get(0).getString().startsWith("A 2x2 machine"));
        assertTrue(jei.catalysts(VanguardJeiPlugin.CHARGING).get(0).is(ChargerRegistry.BLOCK.asItem()));
        assertTrue(jei.catalysts(VanguardJeiPlugin.UPGRADES).get(0).is(UpgradeStationRegistry.BLOCK.asItem()));
        assertEquals(List.of(ChargerScreen.class, UpgradeStationScreen.class), jei.clickAreas().stream().map(PluginLoader.ClickArea::screenClass).toList());
        // The station's click area is 206 by 7.
        assertEquals(List.of(206, 7), List.of(jei.clickAreas().get(1).width(), jei.clickAreas().get(1).height()));
        Process thrust1 = jei.recipes(VanguardJeiPlugin.UPGRADES).get(0);
        RecipeLayout<Process> layout = jei.layout(VanguardJeiPlugin.UPGRADES, thrust1);
        List<RecipeLayout.Slot> slots = layout.slots();
        // Pack input and output sit on row y 29. The three materials sit on row y 63, spaced 22
        // apart, with 8 iron in the first.
        assertEquals(List.of("INPUT 9,29", "OUTPUT 141,29", "INPUT 9,63", "INPUT 31,63", "INPUT 53,63"),
                slots.stream().map(s -> s.role() + " " + s.x() + "," + s.y()).toList());
        assertEquals(0, PackUpgrades.level(slots.get(0).stacks().get(0), PackUpgrades.Track.THRUST));
        assertEquals(1, PackUpgrades.level(slots.get(1).stacks().get(0), PackUpgrades.Track.THRUST));
        assertEquals(8, slots.get(2).stacks().get(0).getCount());
        // Every slot draws a background offset by -1.
        assertTrue(slots.stream().allMatch(s -> s.background() != null && s.backgroundX() == -1));
        List<RecipeLayout.Slot> fuel = jei.layout(VanguardJeiPlugin.CHARGING, jei.recipes(VanguardJeiPlugin.CHARGING).get(0)).slots();
        assertEquals(3, fuel.size());
        // The charging recipe's third slot is an input holding two alternative stacks.
        assertEquals(2, fuel.get(2).stacks().size());
        assertEquals(RecipeIngredientRole.INPUT, fuel.get(2).role());
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        layout.draw(gfx, 0, 0);
        assertEquals(List.of("Thrust: level 0 to 1", "15.0 s", "Materials", "Charge and other tracks kept (+0 energy)", "Upgrade Station only"), gfx.strings());
        assertEquals("Jetpack Upgrades", jei.category(VanguardJeiPlugin.UPGRADES).getTitle().getString());
    }
}
