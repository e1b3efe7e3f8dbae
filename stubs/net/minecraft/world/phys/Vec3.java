// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (not the real class): plain host for the mod.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public final class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(BlockPos pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }

    public Vec3 add(Vec3 other) { return add(other.x, other.y, other.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 other) { return add(-other.x, -other.y, -other.z); }
    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    public double distanceToSqr(Vec3 other) { return subtract(other).lengthSqr(); }
    public double distanceTo(Vec3 other) { return Math.sqrt(distanceToSqr(other)); }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : scale(1 / length);
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta);
    }

    /** Turned about the vertical axis by an angle in radians. */
    public Vec3 yRot(float angle) {
        // This stub uses exact Math sines, unlike Minecraft's table-based Mth.sin and Mth.cos.
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new Vec3(x * cos + z * sin, y, z * cos - x * sin);
    }

    /**
     * Compares with ==, so NaN never equals itself and -0.0 equals 0.0, unlike Minecraft, which
     * uses Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return String.format("(%.3f, %.3f, %.3f)", x, y, z); }
}
