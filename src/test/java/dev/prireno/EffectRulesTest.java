/*
 * Checks the client-side jetpack effects. A ray from a nozzle finds the surface below it and an
 * impact strength. Particle counts follow the particle setting and the number of wearers. Each
 * surface picks its own sprites, particles grow and fade over their lifetimes, and the sound
 * envelope and the twelve-loop cap are checked. Each test builds a fresh Game, lays blocks, adds
 * wearers to the client level and counts what a few ticks spawn through the ClientEffectsTest
 * helpers.
 */
package dev.prireno;

import static dev.prireno.ClientEffectsTest.bySprite;
import static dev.prireno.ClientEffectsTest.quad;
import static dev.prireno.ClientEffectsTest.spawned;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class EffectRulesTest {
    static final Vec3 DOWN = new Vec3(0, -1, 0);

    /** Another player on the client with a firing pack; the host does not move it. */
    static LocalPlayer wearer(Game g, double x, double z) {
        // The player is added only to the client level, wearing a pack with 5000 energy and
        // JetActive set, so it emits effects with no input being sent.
        LocalPlayer p = new LocalPlayer(g.mc.level, UUID.randomUUID());
        p.setPos(x, 64, z);
        ItemStack pack = Game.pack(5000);
        PackData.putBoolean(pack, "JetActive", true);
        p.setItemSlot(EquipmentSlot.CHEST, pack);
        g.mc.level.addPlayer(p);
        return p;
    }

    /**
     * Fills a (2r+1)-wide square at y=63, so its top face is at 64; r=2 lays 25 blocks and r=1
     * lays 9.
     */
    static void floor(Game g, BlockState state, int x0, int z0, int r) {
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) g.level.setBlock(new BlockPos(x0 + x, 63, z0 + z), state, Block.UPDATE_ALL);
    }

    static DownwashEffects.Impact trace(Game g, double x, double y, Vec3 dir, boolean boost) {
        // The ray starts at z=0.5 so it runs through the middle of the z=0 column of blocks.
        return DownwashEffects.trace(g.mc.level, g.client, new Vec3(x, y, 0.5), dir, boost);
    }

    @Test
    void traceFindsTheSurfaceKindBelowTheNozzle() {
        Game g = new Game();
        // floors, kinds and tops are parallel arrays indexed by i: gravel maps to DIRT, and a null
        // kind (lava) means no impact is expected.
        BlockState[] floors = {Blocks.SAND.defaultBlockState(), Blocks.RED_SAND.defaultBlockState(), Blocks.GRAVEL.defaultBlockState(),
                Blocks.POWDER_SNOW.defaultBlockState(), Blocks.WATER.defaultBlockState(), Blocks.STONE.defaultBlockState(), Blocks.LAVA.defaultBlockState()};
        DownwashEffects.Surface[] kinds = {DownwashEffects.Surface.SAND, DownwashEffects.Surface.RED_SAND, DownwashEffects.Surface.DIRT,
                DownwashEffects.Surface.SNOW, DownwashEffects.Surface.WATER, DownwashEffects.Surface.STONE, null};
        // Full blocks top out at 64, while the water source's surface sits 8/9 of the way up its
        // block; the 0 for lava is never read because that case asserts null.
        double[] tops = {64, 64, 64, 64, 63 + 8 / 9.0, 64, 0};
        for (int i = 0; i < floors.length; i++) {
            // Floors are two blocks apart at x=10+2i, and each nozzle sits 0.69 above a full
            // block, so the expected strength is computed from 64.69 minus that floor's top.
            g.level.setBlock(new BlockPos(10 + 2 * i, 63, 0), floors[i], Block.UPDATE_ALL);
            DownwashEffects.Impact hit = trace(g, 10.5 + 2 * i, 64.69, DOWN, false);
            if (kinds[i] == null) { assertNull(hit, "lava"); continue; }
            assertEquals(kinds[i], hit.surface());
            assertEquals(tops[i], hit.point().y, 1e-6);
            assertEquals(DownwashEffects.strength(64.69 - tops[i], false), hit.strength(), 1e-6);
        }
        // snow layers: the hit sits on the top of the layers, also when found by the collider trace
        // (seen through a ladder, which has an outline but no collision)
        for (int x : new int[]{30, 32}) g.level.setBlock(new BlockPos(x, 64, 0), Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 3), Block.UPDATE_ALL);
        g.level.setBlock(new BlockPos(32, 65, 0), Blocks.LADDER.defaultBlockState(), Block.UPDATE_ALL);
        for (double x : new double[]{30.5, 32.5}) {
            DownwashEffects.Impact snow = trace(g, x, 66.2, DOWN, false);
            assertEquals(DownwashEffects.Surface.SNOW, snow.surface());
            // Three snow layers of 0.125 each put the top at 64 + 3 × 0.125 = 64.375, whether the
            // direct trace or the trace through the ladder finds it.
            assertEquals(64.375, snow.point().y, 1e-6);
            assertEquals(DownwashEffects.strength(66.2 - 64.375, false), snow.strength(), 1e-6);
        }
        // boost raises the strength; the ray is REACH long whatever the direction's length
        assertEquals(DownwashEffects.strength(0.69, true), trace(g, 10.5, 64.69, DOWN, true).strength(), 1e-6);
        // The downward check reads the raw y component: -0.11 passes here and -0.1 fails just
        // below, although both point straight down once normalized.
        assertEquals(DownwashEffects.Surface.SAND, trace(g, 10.5, 64.69, new Vec3(0, -0.11, 0), false).surface());
        // not pointing clearly downward, a wall face, out of reach or too weak: no impact
        assertNull(trace(g, 10.5, 64.69, new Vec3(0, -0.1, 0), false));
        assertNull(trace(g, 10.5, 64.69, new Vec3(0, 1, 0), false));
        g.level.setBlock(new BlockPos(41, 64, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // From x=40.5 the sloped ray reaches x=41 at y≈64.59, inside the stone block at y=64, so
        // it strikes that block's side face.
        assertNull(trace(g, 40.5, 64.69, new Vec3(1, -0.2, 0), false));
        // Heights of 4.3, 3.9 and 3.5 above the sand bracket the cutoffs: the first two give no
        // impact and the third still does.
        assertNull(trace(g, 10.5, 64 + 4.3, DOWN, false));
        assertNull(trace(g, 10.5, 64 + 3.9, DOWN, false));
        assertNotNull(trace(g, 10.5, 64 + 3.5, DOWN, false));
    }

    @Test
    void strengthFallsOffWithRangeAndIsClamped() {
        // A zero or negative distance clamps to full strength, and the boosted value at 0.1 also
        // clamps to 1.
        assertEquals(1f, DownwashEffects.strength(0, false));
        assertEquals(1f, DownwashEffects.strength(-2, false));
        assertEquals(1f, DownwashEffects.strength(0.1, true));
        // 2.125 is half of 4.25, and half the range gives 0.5^1.6 ≈ 0.33; boost multiplies that by
        // 1.2, and at 4.25 or beyond the strength is 0.
        assertEquals(Math.pow(0.5, 1.6), DownwashEffects.strength(2.125, false), 1e-6);
        assertEquals(Math.pow(0.5, 1.6) * 1.2, DownwashEffects.strength(2.125, true), 1e-6);
        assertEquals(0f, DownwashEffects.strength(4.25, true));
        assertEquals(0f, DownwashEffects.strength(9, true));
    }

    static int downwash(List<Particle> ps) {
        // Only DownwashParticle instances count, so exhaust smoke and other particles spawned by
        // the pack are left out.
        return (int) ps.stream().filter(p -> p instanceof DownwashParticle).count();
    }

    @Test
    void downwashIntervalCountAndBudgetFollowTheParticleSetting() {
        Game g = new Game();
        floor(g, Blocks.SAND.defaultBlockState(), 0, 0, 2);
        g.wear(Game.pack(5000));
        ClientEffectsTest.jet(g, true);
        // Both lists fill in ParticleStatus order, so the expected values read as ALL, DECREASED,
        // MINIMAL.
        List<Integer> one = new ArrayList<>(), many = new ArrayList<>();
        // The finally block puts the setting back to ALL even when an assertion fails, so a
        // reduced setting does not leak past this test.
        try {
            // six ticks hold 3, 2 or 1 emitting ticks (every 2, 3 or 6 ticks)
            for (ParticleStatus s : ParticleStatus.values()) {
                g.mc.options.particles().set(s);
                one.add(downwash(spawned(g, () -> g.tick(6))));
            }
            // Eleven extra wearers at the player's spot make twelve sources over the same sand.
            for (int i = 0; i < 11; i++) wearer(g, 0.5, 0.5);
            for (ParticleStatus s : ParticleStatus.values()) {
                g.mc.options.particles().set(s);
                many.add(downwash(spawned(g, () -> g.tick(6))));
            }
        } finally {
            g.mc.options.particles().set(ParticleStatus.ALL);
        }
        // one wearer: 2 nozzles x (7 plumes + 1 grit), minimal 1 plume a nozzle; twelve: capped at 96, 48, 16
        assertEquals(List.of(48, 32, 2), one);
        assertEquals(List.of(288, 96, 16), many);
    }

    static Map<String, Long> emitted(BlockState surface) {
        // A 3×3 floor centred under one wearer, ticked twice, gives one emitting tick; the sprites
        // are then counted by name.
        Game g = new Game();
        floor(g, surface, 10, 0, 1);
        wearer(g, 10.5, 0.5);
        return bySprite(g, spawned(g, () -> g.tick(2)));
    }

    @Test
    void eachSurfaceKicksUpItsOwnParticles() {
        // On each surface the two nozzles give 14 plume-slot particles plus 2 secondary particles,
        // and 4 exhaust_smoke come from the pack itself. Lava gives no impact, so only those 4
        // remain.
        assertEquals(Map.of("downwash_mist", 12L, "downwash_droplet", 2L, "downwash_ripple", 2L, "exhaust_smoke", 4L), emitted(Blocks.WATER.defaultBlockState()));
        assertEquals(Map.of("downwash_snow", 14L, "downwash_flake", 2L, "exhaust_smoke", 4L), emitted(Blocks.SNOW_BLOCK.defaultBlockState()));
        assertEquals(Map.of("downwash_red_sand", 14L, "downwash_grit", 2L, "exhaust_smoke", 4L), emitted(Blocks.RED_SAND.defaultBlockState()));
        // stone throws exhaust-type smoke clouds and no fragments
        assertEquals(Map.of("exhaust_smoke", 18L), emitted(Blocks.STONE.defaultBlockState()));
        assertEquals(Map.of("exhaust_smoke", 4L), emitted(Blocks.LAVA.defaultBlockState()));
    }

    /** Quads of one particle over its life, one a tick, until it is removed. */
    static List<QuadParticleRenderState.Quad> life(Game g, SimpleParticleType type) {
        // The particle is created at y=70 with zero velocity, so nothing below it interferes.
        Particle p = g.mc.particleEngine.createParticle(type, 0.5, 70, 0.5, 0, 0, 0);
        List<QuadParticleRenderState.Quad> quads = new ArrayList<>();
        while (p.isAlive()) {
            g.mc.particleEngine.tick();
            // The quad is taken only while the particle is still alive, so the tick that removes
            // it adds nothing and the list length equals the lifetime.
            if (p.isAlive()) quads.add(quad(g, p));
        }
        return quads;
    }

    static void grows(List<QuadParticleRenderState.Quad> q, int fadeFrom) {
        // Size must rise strictly on every tick, while alpha is required to fall only from index
        // fadeFrom on; earlier alphas are left unchecked.
        for (int i = 1; i < q.size(); i++) {
            assertTrue(q.get(i).size() > q.get(i - 1).size(), "grows at " + i);
            if (i >= fadeFrom) assertTrue(q.get(i).alpha() < q.get(i - 1).alpha(), "fades at " + i);
        }
    }

    @Test
    void particlesGrowFadeDieAtTheirLifetimeAndExtractQuads() {
        Game g = new Game();
        List<QuadParticleRenderState.Quad> plume = life(g, DownwashParticles.SAND), smoke = life(g, Prireno.EXHAUST_SMOKE),
                ripple = life(g, DownwashParticles.RIPPLE);
        // lifetimes 34-44, 26-33 and 30-38 ticks (the removing tick is the one after)
        assertTrue(plume.size() >= 34 && plume.size() <= 44, "plume " + plume.size());
        assertTrue(smoke.size() >= 26 && smoke.size() <= 33, "smoke " + smoke.size());
        assertTrue(ripple.size() >= 30 && ripple.size() <= 38, "ripple " + ripple.size());
        // the plume fades in over 3 ticks, then out; smoke and ripple fade after their first ticks
        assertTrue(plume.get(2).alpha() > plume.get(1).alpha() && plume.get(1).alpha() > plume.get(0).alpha());
        grows(plume, 3);
        grows(smoke, 1);
        grows(ripple, 2);
        // at the end of its life each is at full size and fully faded
        assertEquals(0.64f, smoke.get(smoke.size() - 1).size(), 1e-6);
        assertEquals(2.15f, ripple.get(ripple.size() - 1).size(), 1e-6);
        for (var q : List.of(plume, smoke, ripple)) assertEquals(0f, q.get(q.size() - 1).alpha(), 1e-6);
        // billboards turn about the view axis only; the ripple lies flat
        assertEquals(1, Math.abs(plume.get(0).rotation().transform(new Vector3f(0, 0, 1)).z), 1e-5);
        assertEquals(1, Math.abs(ripple.get(0).rotation().transform(new Vector3f(0, 0, 1)).y), 1e-5);
        // a droplet removes itself once it falls below where it spawned
        Particle drop = g.mc.particleEngine.createParticle(DownwashParticles.DROPLET, 0.5, 70, 0.5, 0, 0, 0);
        g.mc.particleEngine.tick();
        assertTrue(drop.isAlive());
        g.mc.particleEngine.tick();
        g.mc.particleEngine.tick();
        assertFalse(drop.isAlive());
    }

    @Test
    void soundEnvelopeFadesClampsAndExpires() {
        SoundEnvelope e = new SoundEnvelope();
        e.tick(1f, 2f);
        assertEquals(0.3f, e.gain(), 1e-6);
        assertEquals(1.12f, e.pitch(), 1e-6);
        // 0.51 is 0.3 + 0.3 × (1 − 0.3), as if the target of 5 were held at 1 and the gain closed
        // 30% of the gap. The next value, 0.408, is 0.51 × 0.8, as if -3 were held at 0.
        e.tick(5f, 2f);
        assertEquals(0.51f, e.gain(), 1e-6);
        e.tick(-3f, 2f);
        assertEquals(0.408f, e.gain(), 1e-6);
        SoundEnvelope quiet = new SoundEnvelope(), loud = new SoundEnvelope();
        quiet.tick(1f, 1f);
        // After sixty ticks the loud gain is near 1. Falling by a factor of 0.8 each silent tick,
        // 0.8^30 ≈ 0.0012 is still at or above 0.001 and 0.8^31 ≈ 0.00099 is below it, while the
        // quiet one, 0.3 × 0.8^30, is already below.
        for (int i = 0; i < 60; i++) loud.tick(1f, 1f);
        for (int i = 0; i < 29; i++) { quiet.tick(0f, 1f); loud.tick(0f, 1f); }
        assertFalse(quiet.expired());
        quiet.tick(0f, 1f);
        loud.tick(0f, 1f);
        assertTrue(quiet.expired());
        // 30 silent ticks are not enough while the gain is still at or above 0.001
        assertFalse(loud.expired());
        loud.tick(0f, 1f);
        assertTrue(loud.expired());
        // any non-zero target restarts the silent count
        quiet.tick(0.0001f, 1f);
        assertFalse(quiet.expired());
        // The distance gain reaches 0 at the range and stays there beyond it; half the range gives
        // 0.25.
        assertEquals(1f, SoundEnvelope.distanceGain(0, 20));
        assertEquals(0.25f, SoundEnvelope.distanceGain(10, 20));
        assertEquals(0f, SoundEnvelope.distanceGain(20, 20));
        assertEquals(0f, SoundEnvelope.distanceGain(35, 20));
        // Zero or one source leaves the mix at full gain, and twelve sources scale it to 1/√7.2 ≈
        // 0.37.
        assertEquals(1f, SoundEnvelope.mixGain(0));
        assertEquals(1f, SoundEnvelope.mixGain(1));
        assertEquals(1 / Math.sqrt(7.2), SoundEnvelope.mixGain(12), 1e-6);
    }

    @Test
    void onlyTheTwelveLoudestSourcesPlay() {
        Game g = new Game();
        // Fourteen wearers stand one block apart along z, from 1.5 to 14.5, so their distance from
        // the camera grows with k.
        for (int k = 1; k <= 14; k++) wearer(g, 0.5, 0.5 + k);
        g.tick(2);
        List<SoundInstance> playing = ClientEffectsTest.loops(g, "jetpack_loop");
        assertEquals(12, playing.size());
        // Only the twelve nearest play, which puts every playing source at z ≤ 12.5.
        assertTrue(playing.stream().allMatch(s -> s.getZ() <= 12.5));
        // the mix scale follows the twelve that play
        g.tick(40);
        SoundInstance nearest = playing.stream().filter(s -> s.getZ() == 1.5).findFirst().orElseThrow();
        double d = g.mc.gameRenderer.mainCamera().position().distanceTo(new Vec3(0.5, 64.9, 1.5));
        assertEquals(SoundEnvelope.distanceGain(d, 20) * 0.34f * SoundEnvelope.mixGain(12), nearest.getVolume(), 1e-4);
    }
}
