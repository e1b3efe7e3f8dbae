// Stand-in for Minecraft's net.minecraft.world.entity.Entity (not the real class): plain host for the mod.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Something in a level with a position and velocity. move() is the stand-in's plain physics:
 * position += velocity, landing on the top of a block's collision shape, gravity 0.08 and drag 0.98.
 */
public abstract class Entity {
    protected Level level;
    private final UUID uuid;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected boolean onGround;
    public double fallDistance;
    public int tickCount;
    private boolean noGravity;
    private boolean invisible;
    private boolean crouching;
    private float xRot, yRot;
    private Entity vehicle;
    private boolean removed;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getEyeHeight() { return 1.62F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isCrouching() { return crouching; }
    public void setShiftKeyDown(boolean crouching) { this.crouching = crouching; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public boolean isPassenger() { return vehicle != null; }
    public void startRiding(Entity vehicle) { this.vehicle = vehicle; }
    public void stopRiding() { vehicle = null; }
    public boolean isSpectator() { return false; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    /**
     * Only the block at the feet counts here; Minecraft tests the bounding box against fluid
     * heights.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(FluidTags.LAVA); }

    /** The direction of a pitch and yaw in degrees; yaw 0 looks south (+z). */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // The source is always NEUTRAL here; Minecraft asks getSoundSource, which players answer
        // with PLAYERS, and plays nothing for silent entities.
        level.playSound(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /**
     * Only counts here; Minecraft's tick runs baseTick, which updates fluid contact, fire and
     * similar state.
     */
    public void tick() {
        tickCount++;
    }

    /** One tick of movement: fall onto the top of a colliding block below, then gravity and drag. */
    public void move() {
        Vec3 motion = deltaMovement;
        double nx = x + motion.x, ny = y + motion.y, nz = z + motion.z;
        boolean landed = false;
        // Only downward motion meets blocks here, and only in the one column under the new x and
        // z; Minecraft collides the whole box on all three axes.
        if (motion.y <= 0) {
            int column = (int) Math.floor(nx), row = (int) Math.floor(nz);
            for (int by = (int) Math.floor(y); by >= (int) Math.floor(ny - 1.0E-7) && !landed; by--) {
                BlockPos pos = new BlockPos(column, by, row);
                VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
                double top = by + shape.max();
                if (!shape.isEmpty() && top <= y + 1.0E-7 && top >= ny) {
                    ny = top;
                    landed = true;
                }
            }
        }
        if (landed) {
            motion = new Vec3(motion.x, 0, motion.z);
            fallDistance = 0;
        } else if (ny < y) {
            fallDistance += y - ny;
        }
        onGround = landed;
        setPos(nx, ny, nz);
        double gravity = noGravity ? 0 : 0.08;
        deltaMovement = new Vec3(motion.x * 0.98, (motion.y - gravity) * 0.98, motion.z * 0.98);
    }
}
