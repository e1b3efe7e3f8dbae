/*
 * Each end-of-client-tick, gathers audible sources and gives the loudest of them, up to twelve,
 * one looping sound per source key. The sources are players flying with an active jet pack and
 * charger or upgrade-station block entities that are switched on. Block entities in the 3x3 chunks
 * around the camera are rescanned on the first tick after a reset and on every tenth tick; players
 * are checked every tick. Each Loop owns a SoundEnvelope that fades its volume and pitch toward
 * the target the scheduler sets. Loops left without a target fade out, stop themselves and are
 * then pruned from the map.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

/** Client loop scheduler enforcing the shared 12 active-voice hard cap. */
final class MachineAudio {
    /**
     * Caps how many sources get a non-zero target per tick, and is also the size above which
     * silent loops are trimmed.
     */
    private static final int MAX_VOICES = 12;
    /**
     * Keyed by player UUID for jet packs and by the BlockEntity object itself for machines, so
     * each source keeps the same Loop across ticks.
     */
    private final Map<Object, Loop> loops = new HashMap<>();
    /**
     * Scan result cached between rescans; entries can go stale in between and are rechecked before
     * use in tick.
     */
    private final List<BlockEntity> machines = new ArrayList<>();
    /**
     * Kept only for an identity comparison with client.level to notice a world change.
     */
    private Object world;
    /**
     * Counts ticks since the last clear and advances only while unpaused with a level and a player
     * present.
     */
    private int ticks;

    static void register() {
        MachineAudio audio = new MachineAudio();
        NeoClientEvents.END_CLIENT_TICK.register(audio::tick);
    }

    /**
     * Stops every tracked loop through the sound manager before dropping the references, and
     * resets ticks to zero so the next tick rescans machines.
     */
    private void clear(Minecraft client) {
        loops.values().forEach(client.getSoundManager()::stop);
        loops.clear();
        machines.clear();
        ticks = 0;
    }

    private void tick(Minecraft client) {
        // Also true whenever the player is null, so every tick without a player clears again;
        // world then takes the current level, which may be null.
        if (world != client.level || client.player == null) {
            clear(client);
            world = client.level;
        }
        if (client.level == null || client.player == null || client.isPaused()) return;
        ticks++;
        // Distances are measured from the camera position, not from the player's body.
        Vec3 listener = client.gameRenderer.mainCamera().position();
        // ticks == 1 forces a scan right after a reset instead of waiting up to ten ticks.
        if (ticks == 1 || ticks % 10 == 0) {
            machines.clear();
            // Shifting right by 4 turns a block coordinate into a chunk coordinate; flooring first
            // keeps negatives right, for example x = -0.5 floors to -1 and lands in chunk -1, not
            // 0.
            int cx = (int) Math.floor(listener.x) >> 4;
            int cz = (int) Math.floor(listener.z) >> 4;
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                // With the load flag false, only chunks already loaded to FULL status are
                // returned; others come back null and are skipped.
                LevelChunk chunk = client.level.getChunkSource().getChunk(cx + dx, cz + dz, ChunkStatus.FULL, false);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) if (be instanceof ChargerEntity || be instanceof UpgradeStationEntity) machines.add(be);
            }
        }
        List<Source> sources = new ArrayList<>();
        for (AbstractClientPlayer player : client.level.players()) {
            ItemStack pack = player.getItemBySlot(EquipmentSlot.CHEST);
            if (!player.isAlive() || player.isSpectator() || !pack.is(Prireno.PACK) || !PackData.getBoolean(pack, "JetActive")) continue;
            // The sound is placed 0.9 blocks above the player's feet.
            Vec3 pos = player.position().add(0, 0.90, 0);
            // At 10 blocks with radius 20, distanceGain is (1 - 0.5)^2 = 0.25, times 0.34 gives
            // 0.085; at 20 blocks or more it is 0 and the source is dropped.
            float gain = SoundEnvelope.distanceGain(listener.distanceTo(pos), 20.0) * 0.34F;
            if (gain > 0.001F) {
                float pitch = PackData.getBoolean(pack, "JetBoost") ? 1.06F : 0.96F;
                sources.add(new Source(player.getUUID(), MachineSounds.JETPACK, SoundSource.PLAYERS, pos, gain, pitch));
            }
        }
        for (BlockEntity be : machines) {
            // Skips cached entities that were removed, or replaced at their position, since the
            // last scan.
            if (be.isRemoved() || client.level.getBlockEntity(be.getBlockPos()) != be) continue;
            BlockState state = be.getBlockState();
            // The hasProperty check keeps getValue from being called on a state without ACTIVE.
            boolean charging = be instanceof ChargerEntity && state.hasProperty(ChargerBlock.ACTIVE) && state.getValue(ChargerBlock.ACTIVE);
            boolean upgrading = be instanceof UpgradeStationEntity && state.hasProperty(UpgradeStationBlock.ACTIVE) && state.getValue(UpgradeStationBlock.ACTIVE);
            if (!charging && !upgrading) continue;
            Vec3 pos = Vec3.atCenterOf(be.getBlockPos()).add(0, 0.4, 0);
            // Machines fade out within 12 blocks; chargers are scaled by 0.23 and upgrade stations
            // by 0.25.
            float gain = SoundEnvelope.distanceGain(listener.distanceTo(pos), 12.0) * (charging ? 0.23F : 0.25F);
            if (gain > 0.001F) sources.add(new Source(be, charging ? MachineSounds.CHARGER : MachineSounds.UPGRADE, SoundSource.BLOCKS, pos, gain, 1.0F));
        }
        // Sorting by descending gain means the voices go to the loudest sources.
        sources.sort(Comparator.comparingDouble(source -> -source.gain()));
        int count = Math.min(MAX_VOICES, sources.size());
        // Lowers every target as more voices play: one voice gives 1, twelve give 1/sqrt(7.2),
        // about 0.373.
        float mix = SoundEnvelope.mixGain(count);
        // Zeroing all targets first means any loop not chosen this tick fades out; update restores
        // the target for the chosen ones.
        loops.values().forEach(loop -> loop.target = 0.0F);
        for (int i = 0; i < count; i++) {
            Source source = sources.get(i);
            Loop loop = loops.get(source.key());
            // A new Loop is created when the key has none or its old loop stopped itself.
            if (loop == null || loop.isStopped()) {
                loop = new Loop(source); loops.put(source.key(), loop); client.getSoundManager().play(loop); loop.lastPlay = ticks;
            } else if (ticks - loop.lastPlay >= 40 && !client.getSoundManager().isActive(loop)) {
                loop = new Loop(source); loops.put(source.key(), loop); client.getSoundManager().play(loop); loop.lastPlay = ticks;
            }
            loop.update(source, mix);
        }
        // While more than twelve loops are held, loops with a zero target are stopped and removed
        // until the count is back at twelve; removal goes through the iterator so the loop over
        // the map stays valid.
        if (loops.size() > MAX_VOICES) for (var it = loops.entrySet().iterator(); it.hasNext() && loops.size() > MAX_VOICES;) {
            var entry = it.next(); if (entry.getValue().target == 0.0F) { client.getSoundManager().stop(entry.getValue()); it.remove(); }
        }
        // Drops loops that stopped themselves, and silent loops whose last play was at least 40
        // ticks ago that the manager no longer plays; loops with a target stay.
        loops.entrySet().removeIf(entry -> entry.getValue().isStopped() || entry.getValue().target == 0.0F && ticks - entry.getValue().lastPlay >= 40 && !client.getSoundManager().isActive(entry.getValue()));
    }

    /**
     * Looping sound whose position and targets are set by update and whose volume and pitch follow
     * its envelope each game tick.
     */
    private static final class Loop extends AbstractTickableSoundInstance {
        final SoundEnvelope envelope = new SoundEnvelope();
        float target;
        float targetPitch = 1f;
        /**
         * Tick at which this instance was last handed to play; both the replay check and the
         * pruning read it.
         */
        int lastPlay;
        Loop(Source source) {
            super(source.event(), source.category(), SoundInstance.createUnseededRandom());
            // Starts at volume 0 with no attenuation, since distance falloff is already in the
            // gain; update with mix 1 seeds the target until the scheduler calls update again.
            looping = true; delay = 0; volume = 0; attenuation = Attenuation.NONE; update(source, 1f);
        }
        /**
         * Copies the position, sets target to gain times mix, and adds a key-based pitch offset
         * between -0.012 and +0.012: a low hash byte of 0 gives -0.012 and 255 gives +0.012.
         */
        void update(Source source, float mix) {
            x = source.pos().x; y = source.pos().y; z = source.pos().z;
            target = source.gain() * mix;
            // Small per-source pitch offset derived from the source key.
            targetPitch = source.pitch() + ((source.key().hashCode() & 0xFF) / 255f - 0.5f) * 0.024f;
        }
        /**
         * Lets the sound manager start the instance even though its volume is 0 at construction.
         */
        @Override public boolean canStartSilent() { return true; }
        /**
         * The loop stops itself once the envelope has seen a zero target for 30 ticks and its gain
         * is under 0.001.
         */
        @Override public void tick() { envelope.tick(target, targetPitch); volume = envelope.gain(); pitch = envelope.pitch(); if (envelope.expired()) stop(); }
    }

    private record Source(Object key, SoundEvent event, SoundSource category, Vec3 pos, float gain, float pitch) {}
}
