// Stand-in for Minecraft's net.minecraft.client.particle.Particle (not the real class): plain host for the mod.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** A point particle: position, velocity, age; gravity, block stops and friction each tick. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected int age, lifetime = 20;
    protected boolean hasPhysics = true;
    /** Velocity kept each tick. */
    protected float friction = 0.98F;
    /** Downward pull in units of 0.04 blocks a tick, a tick. */
    protected float gravity;
    protected final RandomSource random = RandomSource.create();
    protected float width = 0.2F, height = 0.2F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        this(level, x, y, z);
        setParticleSpeed(vx, vy, vz);
    }

    protected void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setParticleSpeed(double vx, double vy, double vz) {
        xd = vx;
        yd = vy;
        zd = vz;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04D * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /** Moves axis by axis; with physics an axis that would enter a solid block stops. */
    private void move(double dx, double dy, double dz) {
        if (hasPhysics && level != null) {
            if (blocked(x + dx, y, z)) { dx = 0; xd = 0; }
            if (blocked(x + dx, y + dy, z)) { dy = 0; yd = 0; }
            if (blocked(x + dx, y + dy, z + dz)) { dz = 0; zd = 0; }
        }
        x += dx;
        y += dy;
        z += dz;
    }

    private boolean blocked(double px, double py, double pz) {
        return level.getBlockState(BlockPos.containing(px, py, pz)).blocksMotion();
    }
}
