/*
 * Holds a gain and a pitch that chase their targets each tick and counts consecutive ticks with a
 * zero target for expiry. Static helpers give the distance falloff and the mix scale the scheduler
 * uses.
 */
package dev.prireno;

/** Asymmetric fade and distance law for tickable sound loops. */
final class SoundEnvelope {
    private float gain;
    private float pitch = 1f;
    private int silentTicks;

    void tick(float target, float targetPitch) {
        target = Math.max(0f, Math.min(1f, target));
        // Gain rises by 30% and falls by 20% of the remaining gap per tick: from 0 toward 1 it
        // goes 0.30 then 0.51, and from 1 toward 0 it goes 0.80 then 0.64.
        gain += (target - gain) * (target > gain ? 0.30f : 0.20f);
        pitch += (targetPitch - pitch) * 0.12f;
        silentTicks = target == 0f ? silentTicks + 1 : 0;
    }

    float gain() { return gain; }
    float pitch() { return pitch; }
    /**
     * From 0.34, the highest jet target, gain needs 27 ticks of decay to drop below 0.001, so the
     * 30-tick count usually decides.
     */
    boolean expired() { return silentTicks >= 30 && gain < 0.001f; }

    static float distanceGain(double distance, double radius) {
        // Quadratic falloff: 1 at the source, 0 at the radius and beyond.
        double value = Math.max(0.0, 1.0 - distance / radius);
        return (float) (value * value);
    }

    static float mixGain(int voices) {
        // The floor of 1 keeps the result at or below 1: zero or one voice gives 1, and two give
        // 1/sqrt(1.2), about 0.913.
        return 1f / (float) Math.sqrt(Math.max(1.0, voices * 0.6));
    }
}
