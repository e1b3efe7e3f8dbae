/*
 * Each emitting tick, tick picks nearby players wearing an active pack that is charged or in
 * creative mode, and traces a ray from each of two nozzles along the exhaust direction. Any
 * upward-facing hit becomes an Impact whose surface kind and strength drive emit. emit creates
 * plume particles, at most one fragment and, on water, one ripple through spawn. spawn draws down
 * the shared static budget that tick resets, so players late in the list may get fewer particles
 * or none. register must run during particle-provider registration, and it pairs particle types
 * with DownwashParticle.Style by position.
 */
package dev.prireno;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client-side ground effects kicked up by the exhaust of active jetpacks.
 *
 * <p>Only an upward-facing surface traced within {@value #REACH} blocks of the
 * nozzle qualifies; walls and ceilings are ignored.</p>
 */
final class DownwashEffects {
    /** Maximum ray length from the nozzle, in blocks. */
    static final double REACH = 4.25D;
    /**
     * Particles still allowed in the current emitting tick. tick resets it from the particle
     * setting and every spawn call decrements it, including a call that is refused.
     */
    private static int budget;

    /** Surface the downwash impinges on; selects the kicked-up particle kind. */
    enum Surface {
        /**
         * WATER maps to mist particles and STONE to the shared exhaust smoke in emit; the rest map
         * to a dust type of the same name.
         */
        DIRT, SAND, RED_SAND, SNOW, WATER, STONE
    }

    /**
     * A single verified downward hit.
     *
     * @param point        impact position (fluid surface / snow-layer top accuracy)
     * @param surface      particle kind to emit
     * @param strength     continuous impingement measure in [0, 1]; falls off with
     *                     distance and is raised by boost
     */
    record Impact(Vec3 point, Surface surface, float strength) {
    }

    /**
     * The first nine types are paired by index with Style.values(), so this array must stay in the
     * Style declaration order: DIRT, SAND, RED_SAND, STONE, SNOW, MIST, GRIT, FLAKE, DROPLET.
     * Reordering either list silently swaps appearances, and adding a type without a style makes
     * the loop throw ArrayIndexOutOfBoundsException.
     */
    static void register(RegisterParticleProvidersEvent event) {
        SimpleParticleType[] types = {
                DownwashParticles.DIRT, DownwashParticles.SAND, DownwashParticles.RED_SAND,
                DownwashParticles.STONE, DownwashParticles.SNOW, DownwashParticles.MIST,
                DownwashParticles.GRIT, DownwashParticles.FLAKE, DownwashParticles.DROPLET};
        DownwashParticle.Style[] styles = DownwashParticle.Style.values();
        for (int i = 0; i < types.length; i++) {
            DownwashParticle.Style style = styles[i];
            event.registerSpriteSet(types[i], sprites -> new DownwashParticle.Factory(sprites, style));
        }
        // The ripple uses its own flat particle and has no Style.
        event.registerSpriteSet(DownwashParticles.RIPPLE, DownwashRippleParticle.Factory::new);
    }

    /** Strength for a hit at the given range: power-law falloff to zero at the edge. */
    static float strength(double range, boolean boost) {
        // Example: at range 2.125, half of REACH, s is 0.5 and 0.5^1.6 is about 0.33, or about
        // 0.40 with boost. At range 0, boost gives 1.2, which is capped to 1. At REACH or beyond,
        // the result is 0.
        float s = (float) Mth.clamp(1.0D - range / REACH, 0.0D, 1.0D);
        return Math.min(1.0F, (float) Math.pow(s, 1.6D) * (boost ? 1.2F : 1.0F));
    }

    /** Straight-down trace from a nozzle; null when nothing qualifying is hit. */
    static Impact trace(ClientLevel world, Entity player, Vec3 nozzle, boolean boost) {
        // Traces straight down, for callers that don't supply an exhaust direction.
        return trace(world, player, nozzle, new Vec3(0.0D, -1.0D, 0.0D), boost);
    }

    static Impact trace(ClientLevel world, Entity player, Vec3 nozzle, Vec3 direction,
                        boolean boost) {
        // Uses the raw y component before normalization. Near-horizontal or upward exhaust never
        // reaches the ground, so it yields no impact.
        if (direction.y >= -0.1D) {
            return null;
        }
        // The ray is always REACH long, whatever the magnitude of direction.
        Vec3 end = nozzle.add(direction.normalize().scale(REACH));
        // The collider trace stops at solid shapes and at any fluid, so a water surface ends the
        // ray.
        BlockHitResult solid = world.clip(new ClipContext(nozzle, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player));
        // The outline trace ignores fluids and can catch snow layers and powder snow, where a
        // collision shape may be thin or empty.
        BlockHitResult snow = world.clip(new ClipContext(nozzle, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (snow.getType() == HitResult.Type.BLOCK) {
            BlockState state = world.getBlockState(snow.getBlockPos());
            // A snow hit replaces the solid hit only when it is nearer to the nozzle or when there
            // is no solid hit. Snow under water therefore still reads as water.
            if ((state.is(Blocks.SNOW) || state.is(Blocks.POWDER_SNOW))
                    && (solid.getType() != HitResult.Type.BLOCK
                    || snow.getLocation().distanceToSqr(nozzle)
                    < solid.getLocation().distanceToSqr(nozzle))) {
                solid = snow;
            }
        }
        if (solid.getType() != HitResult.Type.BLOCK) {
            return null;
        }
        if (solid.getDirection() != Direction.UP) {
            return null; // impact with a wall or ceiling face: not the ground plane
        }
        BlockPos pos = solid.getBlockPos();
        BlockState state = world.getBlockState(pos);
        Vec3 point = solid.getLocation();
        Surface surface;
        // The hit counts as water only at or below the fluid top plus 0.025. The top face of a
        // waterlogged block that sits above its water falls through to the block kinds below.
        if (world.getFluidState(pos).is(FluidTags.WATER)
                && point.y <= pos.getY() + world.getFluidState(pos).getHeight(world, pos) + 0.025D) {
            surface = Surface.WATER;
        } else if (world.getFluidState(pos).is(FluidTags.LAVA)) {
            // Lava is checked before the block kinds, so it never produces particles.
            return null; // lava: no effect
        } else if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW)) {
            surface = Surface.SNOW;
        } else if (state.is(Blocks.RED_SAND)) {
            surface = Surface.RED_SAND;
        } else if (state.is(BlockTags.SAND)) {
            surface = Surface.SAND;
        } else if (state.is(BlockTags.DIRT) || state.is(Blocks.GRAVEL) || state.is(Blocks.CLAY)
                || state.is(Blocks.FARMLAND) || state.is(Blocks.DIRT_PATH)) {
            surface = Surface.DIRT;
        } else {
            surface = Surface.STONE;
        }
        if (state.is(Blocks.SNOW)) {
            // Moves the point to the top of the snow layers. For example, 3 layers give pos.y +
            // 0.375.
            point = new Vec3(point.x, pos.getY() + state.getValue(SnowLayerBlock.LAYERS) / 8.0D,
                    point.z);
        }
        float strength = strength(nozzle.distanceTo(point), boost);
        // Weak hits are dropped. Without boost, strength stays at or below 0.025 once s is about
        // 0.1 or less, that is beyond about 3.83 blocks.
        return strength > 0.025F ? new Impact(point, surface, strength) : null;
    }

    static void tick(Minecraft minecraft) {
        if (minecraft.level == null || minecraft.player == null || minecraft.isPaused()) {
            return;
        }
        ParticleStatus density = minecraft.options.particles().get();
        // For example, at the ALL setting effects run every 2 game ticks; at MINIMAL they run
        // every 6.
        int interval = density == ParticleStatus.MINIMAL ? 6
                : density == ParticleStatus.DECREASED ? 3 : 2;
        if (minecraft.level.getGameTime() % interval != 0L) {
            return;
        }
        // Per emitting tick, every player shares a pool of 96, 48 or 16 particles.
        budget = density == ParticleStatus.MINIMAL ? 16
                : density == ParticleStatus.DECREASED ? 48 : 96;
        for (AbstractClientPlayer player : minecraft.level.players()) {
            if (budget <= 0) {
                return;
            }
            // 2304 is 48 squared: players beyond 48 blocks, or in states where exhaust can't hit
            // ground, are skipped.
            if (player.isInvisible() || player.isSpectator() || !player.isAlive() || player.isInWater()
                    || player.isPassenger() || player.distanceToSqr(minecraft.player) > 2304.0D) {
                continue;
            }
            ItemStack pack = player.getItemBySlot(EquipmentSlot.CHEST);
            // Creative players emit even with zero energy.
            if (!pack.is(Prireno.PACK) || !PackData.getBoolean(pack, "JetActive")
                    || (Prireno.energy(pack) <= 0 && !player.isCreative())) {
                continue;
            }
            // Players between 32 and 48 blocks only emit on every other emitting tick. With
            // interval 2, that means game times divisible by 4.
            if (player.distanceToSqr(minecraft.player) > 1024.0D && minecraft.level.getGameTime() / interval % 2L != 0L) {
                continue;
            }
            boolean boost = PackData.getBoolean(pack, "JetBoost");
            // -1 and 1 select the two nozzles for JetpackFlight.nozzle.
            for (int nozzle : new int[]{-1, 1}) {
                Impact impact = trace(minecraft.level, player,
                        JetpackFlight.nozzle(player, nozzle),
                        JetpackFlight.exhaustDirection(player), boost);
                if (impact != null) {
                    emit(minecraft, impact, density == ParticleStatus.MINIMAL);
                }
            }
        }
    }

    private static Particle spawn(Minecraft minecraft, SimpleParticleType type,
                                               Vec3 position, double xs, double ys, double zs,
                                               float strength) {
        // Tests the value before decrementing it. Once the budget is spent, the method returns
        // null, so callers must allow for that.
        if (budget-- <= 0) {
            return null;
        }
        Particle particle = minecraft.particleEngine.createParticle(
                type, position.x, position.y, position.z, xs, ys, zs);
        // Only the two downwash particle classes take strength; other types, such as exhaust
        // smoke, ignore it.
        if (particle instanceof DownwashParticle downwash) {
            downwash.strength(strength);
        }
        if (particle instanceof DownwashRippleParticle ripple) {
            ripple.strength(strength);
        }
        return particle;
    }

    private static void emit(Minecraft minecraft, Impact hit, boolean minimal) {
        RandomSource random = minecraft.level.getRandom();
        float strength = hit.strength;
        Vec3 point = hit.point;
        SimpleParticleType dust = switch (hit.surface) {
            case DIRT -> DownwashParticles.DIRT;
            case SAND -> DownwashParticles.SAND;
            case RED_SAND -> DownwashParticles.RED_SAND;
            case SNOW -> DownwashParticles.SNOW;
            case WATER -> DownwashParticles.MIST;
            case STONE -> Prireno.EXHAUST_SMOKE;
        };
        // Minimal emits one plume; otherwise 3 + ceil(4s). For example, s = 0.33 gives 5 and s = 1
        // gives 7.
        int count = minimal ? 1 : 3 + (int) Math.ceil(strength * 4.0F);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * (float) (Math.PI * 2.0D);
            double x = Math.cos(angle);
            double z = Math.sin(angle);
            // The base speed of 0.30 to 0.52 is scaled by 0.35 to 1.0 from strength. At strength
            // 0, the speed is 0.105 to 0.182.
            double speed = (0.30D + random.nextDouble() * 0.22D) * (0.35D + 0.65D * strength);
            // Each particle starts 0.08 to 0.36 out along its own heading, so plumes begin on a
            // ring and spread outward.
            double radius = 0.08D + random.nextDouble() * 0.28D;
            Particle cloud = spawn(minecraft, dust, point.add(x * radius,
                    0.09D + random.nextDouble() * 0.10D, z * radius),
                    x * speed, 0.018D + random.nextDouble() * 0.035D, z * speed, strength);
            // Smoke on stone has its velocity set again after creation, with an upward part of
            // 0.025 to 0.065. The null check covers a refused spawn.
            if (hit.surface == Surface.STONE && cloud != null) {
                cloud.setParticleSpeed(x * speed, 0.025D + random.nextDouble() * 0.04D, z * speed);
            }

            // Only on the first loop pass, so each emit adds at most one fragment, and only when
            // the hit is stronger than 0.25.
            if (!minimal && i == 0 && strength > 0.25D) {
                SimpleParticleType fleck = hit.surface == Surface.WATER
                        ? DownwashParticles.DROPLET
                        : hit.surface == Surface.SNOW
                        ? DownwashParticles.FLAKE
                        : hit.surface == Surface.STONE ? null : DownwashParticles.GRIT;
                Particle grain = fleck == null ? null : spawn(minecraft, fleck,
                        point.add(x * 0.10D, 0.05D, z * 0.10D), x * speed * 1.2D,
                        (hit.surface == Surface.WATER ? 0.09D : 0.035D) + random.nextDouble() * 0.055D,
                        z * speed * 1.2D, strength);
                // Sand and red sand grit are recoloured here; dirt grit keeps the default brown
                // from DownwashParticle.
                if (grain instanceof SingleQuadParticle quad) {
                    if (hit.surface == Surface.SAND) {
                        quad.setColor(0.91F, 0.77F, 0.51F);
                    } else if (hit.surface == Surface.RED_SAND) {
                        quad.setColor(0.86F, 0.43F, 0.22F);
                    }
                }
            }
        }

        // One ripple per water emit, offset up to 0.06 sideways and placed 0.018 to 0.025 above
        // the surface, with no velocity.
        if (!minimal && hit.surface == Surface.WATER) {
            spawn(minecraft, DownwashParticles.RIPPLE,
                    point.add((random.nextDouble() - 0.5D) * 0.12D, 0.018D + random.nextDouble() * 0.007D,
                            (random.nextDouble() - 0.5D) * 0.12D), 0.0D, 0.0D, 0.0D, strength);
        }
    }
}
