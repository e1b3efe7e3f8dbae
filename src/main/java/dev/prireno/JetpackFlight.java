/*
 * Decides each call whether a player's requested jetpack glide may run, and keeps fall flying and
 * the pack's JetGlide flag in step with that answer. SERVER_GLIDERS records whom it started
 * gliding. The other helpers derive energy cost, speed and per-call thrust from the pack's THRUST
 * level, and find where each nozzle sits and which way its exhaust points, by rebuilding the body
 * pose in world space.
 */
package dev.prireno;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** 
Jetpack glide state and flight helpers. The server decides whether a requested glide
can actually happen this tick.
*/
public final class JetpackFlight {
    /**
     * Membership decides whether updateServer may stop fall flying, so glides started by other
     * means are left alone; the set is an unsynchronized HashSet.
     */
    private static final Set<UUID> SERVER_GLIDERS = new HashSet<>();

    public static boolean canGlide(LivingEntity entity) {
        ItemStack pack = entity.getItemBySlot(EquipmentSlot.CHEST);
        return entity instanceof Player p && pack.is(Prireno.PACK) && entity.isAlive()
            && !entity.isSpectator() && !entity.onGround() && !entity.isInWater()
            && !entity.isInLava() && !entity.isPassenger() && !entity.onClimbable()
            && !entity.hasEffect(MobEffects.LEVITATION)
            && (p.isCreative() || Prireno.energy(pack) > 0);
    }
    /** The player's saved glide choice. */
    public static boolean selected(LivingEntity entity) {
        ItemStack pack = entity.getItemBySlot(EquipmentSlot.CHEST);
        return pack.is(Prireno.PACK) && PackData.getBoolean(pack, "JetGlide");
    }

    /** Whether a selected glide is currently in progress. */
    public static boolean isGliding(LivingEntity entity) {
        return selected(entity) && entity.isFallFlying();
    }

    /**
     * wanted is the requested state; the result says whether the glide actually runs. On success
     * it starts fall flying and sets JetGlide on every call. On refusal it stops fall flying only
     * for tracked players, and writes JetGlide false only when the chest holds the pack and the
     * flag is set, so another chest item is never written to.
     */
    static boolean updateServer(ServerPlayer player, boolean wanted) {
        boolean gliding = wanted && canGlide(player);
        ItemStack pack = player.getItemBySlot(EquipmentSlot.CHEST);
        if (gliding) {
            SERVER_GLIDERS.add(player.getUUID());
            PackData.putBoolean(pack, "JetGlide", true);
            player.startFallFlying();
        } else {
            if (SERVER_GLIDERS.remove(player.getUUID())) player.stopFallFlying();
            if (pack.is(Prireno.PACK) && PackData.getBoolean(pack, "JetGlide")) {
                PackData.putBoolean(pack, "JetGlide", false);
            }
        }
        return gliding;
    }

    static void disconnect(ServerPlayer player) { updateServer(player, false); }
    static void clear() { SERVER_GLIDERS.clear(); }

    /**
     * Integer 1.5 times the base cost, rounding halves up: base 3 gives (9+1)/2 = 5, base 4 gives
     * 13/2 = 6.
     */
    public static int cost(ItemStack pack) {
        return (PackUpgrades.cost(pack, false) * 3 + 1) / 2;
    }
    public static double speed(ItemStack pack) {
        return 0.85 + 0.2 * PackUpgrades.level(pack, PackUpgrades.Track.THRUST);
    }

    /**
     * Moves motion a fraction response of the way toward look at speed(pack). The upward
     * 0.018/response term is scaled back down by the lerp, so the lift per call stays 0.018 at
     * every level; at level 0 the target is 0.85 along look plus 0.24 up.
     */
    public static Vec3 thrust(Vec3 motion, Vec3 look, ItemStack pack) {
        double response = 0.075 + 0.01 * PackUpgrades.level(pack, PackUpgrades.Track.THRUST);
        Vec3 target = look.normalize().scale(speed(pack)).add(0, 0.018 / response, 0);
        return motion.lerp(target, response);
    }

    /**
     * Maps jetpack model coordinates (pixels, y down) to offsets from the entity's position: body
     * yaw, pitch blended in by t, a turn toward horizontal velocity, then the scale with x and y
     * negated and the y shift.
     */
    private static Matrix4f exhaustPose(LivingEntity entity) {
        // Ramps quadratically with glide time: 5 ticks gives 25/100 = 0.25, and from 10 ticks on
        // it is capped at 1.
        float t = Math.min(1f, entity.getFallFlyingTicks() * entity.getFallFlyingTicks() / 100f);
        Matrix4f pose = new Matrix4f().rotateY((float)Math.toRadians(180f - entity.yBodyRot))
            .rotateX((float)Math.toRadians(t * (-90f - entity.getXRot())));
        Vec3 look = entity.getViewVector(1f), velocity = entity.getDeltaMovement();
        if (look.horizontalDistanceSqr() > 1.0E-5 && velocity.horizontalDistanceSqr() > 1.0E-5) {
            double dot = (velocity.x * look.x + velocity.z * look.z) /
                Math.sqrt(velocity.horizontalDistanceSqr() * look.horizontalDistanceSqr());
            double cross = velocity.x * look.z - velocity.z * look.x;
            // Turns by the angle between horizontal velocity and look, with the sign taken from
            // the cross product. Clamping keeps rounding beyond ±1 out of acos.
            pose.rotateY((float)(Math.signum(cross) * Math.acos(Math.max(-1.0, Math.min(1.0, dot)))));
        }
        float scale = 0.9375f * entity.getScale();
        return pose.scale(-scale, -scale, scale).translate(0f, -1.501f, 0f);
    }

    public static Vec3 exhaustDirection(LivingEntity entity) { return exhaustDirection(entity, 0); }
    public static Vec3 exhaustDirection(LivingEntity entity, int side) {
        if (!isGliding(entity)) return new Vec3(0, -1, 0);
        // side 1 gives -8 degrees, matching the right thruster's roll in createModel; side -1
        // matches the left and 0 is untilted.
        float tilt = (float)Math.toRadians(-side * 8);
        Vector3f dir = exhaustPose(entity).transformDirection(new Vector3f(
            -(float)Math.sin(tilt), (float)Math.cos(tilt), 0f));
        return new Vec3(dir.x, dir.y, dir.z).normalize();
    }

    public static Vec3 nozzle(LivingEntity entity, int side) {
        // Outside a glide, a fixed point 0.36 to each side, 0.30 behind and 0.69 up (0.50 when
        // crouching), turned by body yaw.
        if (!isGliding(entity)) return entity.position().add(
            new Vec3(side * 0.36, entity.isCrouching() ? 0.50 : 0.69, -0.30)
                .yRot((float)-Math.toRadians(entity.yBodyRot)));
        double tilt = Math.toRadians(-side * 8);
        // Thruster pivot plus 10.25 pixels along its tilted axis, divided by 16 into blocks: side
        // 1 gives x = (4.55 + 1.43)/16 ≈ 0.374 and y = (0.9 + 10.15)/16 ≈ 0.691.
        float x = (float)((side * 4.55 - Math.sin(tilt) * 10.25) / 16);
        float y = (float)((0.9 + Math.cos(tilt) * 10.25) / 16);
        Vector3f offset = exhaustPose(entity).transformPosition(new Vector3f(x, y, 0.2625f));
        return entity.position().add(offset.x, offset.y, offset.z);
    }

    private JetpackFlight() {}
}
