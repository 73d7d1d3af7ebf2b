/*
 * Plays looping music for a dimension on the client and crossfades between tracks. setMusicState
 * stores a requested track. The end-of-tick handler first drops finished instances, then stops
 * everything in any of these cases: the client's player or world is missing, either player check
 * fails, VaazDimensionUtils rejects the world, or the category's volume is zero. Otherwise it
 * fades the tracks out or crossfades. At most two instances are tracked: the current one rising
 * toward full volume and a previous one fading to silence. Disconnect clears the request and stops
 * all sound in the category.
 */
package garbevan.prominent.client;

import garbevan.prominent.registry.SoundRegistry;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public final class VaazAssaultMusicClientState {
    private static final int MUSIC_STATE_NONE = 0;
    private static final int MUSIC_STATE_FORGED_OF_FLAME = 1;
    private static final int MUSIC_STATE_BATTLE_AT_MOUNTAINS_HEART = 2;
    /**
     * FADE_STEP is 1/60 per instance tick, so a fade between 0 and 1 takes 60 calls of the
     * instance's tick method.
     */
    private static final int CROSSFADE_TICKS = 60;
    /**
     * An instance started 5 or fewer ticks ago is kept even if the sound system's playing check
     * returns false, so a just-queued sound is not discarded before it starts.
     */
    private static final int PLAYBACK_GRACE_TICKS = 5;
    private static final float MAX_VOLUME = 1.0f;
    private static final float FADE_STEP = 1.0f / CROSSFADE_TICKS;

    /**
     * Survives across ticks until setMusicState or a disconnect changes it; the tick handler only
     * reads it.
     */
    private static AssaultTrack requestedTrack = AssaultTrack.NONE;
    @Nullable
    private static AssaultMusicSoundInstance currentSoundInstance;
    @Nullable
    private static AssaultMusicSoundInstance fadingSoundInstance;
    @Nullable
    private static AssaultTrack currentTrack;
    private static int currentSoundStartedAtTick;
    private static int fadingSoundStartedAtTick;

    private VaazAssaultMusicClientState() {
    }

    public static void register() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset(client));
        ClientTickEvents.END_CLIENT_TICK.register(VaazAssaultMusicClientState::tick);
    }

    /**
     * Any code other than 1 or 2, including 0, becomes NONE, which fades out whatever is playing.
     */
    public static void setMusicState(int state) {
        requestedTrack = switch (state) {
            case MUSIC_STATE_FORGED_OF_FLAME -> AssaultTrack.FORGED_OF_FLAME;
            case MUSIC_STATE_BATTLE_AT_MOUNTAINS_HEART -> AssaultTrack.BATTLE_AT_MOUNTAINS_HEART;
            default -> AssaultTrack.NONE;
        };
    }

    private static void tick(class_310 client) {
        cleanupInactiveTracks(client);

        if (client.field_1724 == null || client.field_1687 == null || !client.field_1724.method_5805()
                || client.field_1724.method_7325()) {
            stopAllTracks(client, false);
            return;
        }

        if (!VaazDimensionUtils.isVaazAssaultDimension(client.field_1687.method_27983().method_29177())) {
            stopAllTracks(client, false);
            return;
        }

        if (client.field_1690.method_1630(class_3419.field_15253) <= 0.0f) {
            stopAllTracks(client, false);
            return;
        }

        client.method_1538().method_4859();

        // Copied to a local so one tick acts on a single value even if setMusicState runs
        // meanwhile.
        AssaultTrack desiredTrack = requestedTrack;
        if (desiredTrack == AssaultTrack.NONE) {
            fadeOutAllCustomTracks(client);
            return;
        }

        // The same track is already current, so it keeps playing and its target stays at full
        // volume instead of restarting.
        if (currentSoundInstance != null && currentTrack == desiredTrack) {
            currentSoundInstance.fadeIn();
            return;
        }

        // The player's tick counter is stored as the start tick that the grace check in isInactive
        // compares against.
        crossfadeToTrack(client, desiredTrack, client.field_1724.field_6012);
    }

    private static void crossfadeToTrack(class_310 client, AssaultTrack track, int currentTick) {
        // With nothing tracked, all sound in the category is stopped before the new track starts.
        // If only a fading instance exists, neither branch runs and it keeps fading beside the new
        // track.
        if (currentSoundInstance == null && fadingSoundInstance == null) {
            client.method_1538().method_4859();
            client.method_1483().method_4875(null, class_3419.field_15253);
        } else if (currentSoundInstance != null) {
            // Only one fading slot exists, so an instance still fading is cut off at once before
            // the current one takes its place.
            stopTrack(client, fadingSoundInstance);
            fadingSoundInstance = currentSoundInstance;
            fadingSoundStartedAtTick = currentSoundStartedAtTick;
            fadingSoundInstance.fadeOut();
        }

        currentTrack = track;
        currentSoundInstance = new AssaultMusicSoundInstance(track.sound);
        currentSoundStartedAtTick = currentTick;
        currentSoundInstance.fadeIn();
        client.method_1483().method_4873(currentSoundInstance);
    }

    /**
     * The current instance moves into the fading slot; the second fadeOut also sends an already
     * fading instance toward zero when nothing was current.
     */
    private static void fadeOutAllCustomTracks(class_310 client) {
        if (currentSoundInstance != null) {
            stopTrack(client, fadingSoundInstance);
            fadingSoundInstance = currentSoundInstance;
            fadingSoundStartedAtTick = currentSoundStartedAtTick;
            fadingSoundInstance.fadeOut();
            currentSoundInstance = null;
            currentTrack = null;
            currentSoundStartedAtTick = 0;
        }

        if (fadingSoundInstance != null) {
            fadingSoundInstance.fadeOut();
        }
    }

    private static void cleanupInactiveTracks(class_310 client) {
        // With no player the tick is 0, so currentTick minus startedAtTick is not positive for a
        // non-negative start, and only the done flag can mark an instance inactive.
        int currentTick = client.field_1724 != null ? client.field_1724.field_6012 : 0;

        if (isInactive(client, currentSoundInstance, currentSoundStartedAtTick, currentTick)) {
            currentSoundInstance = null;
            currentTrack = null;
            currentSoundStartedAtTick = 0;
        }

        if (isInactive(client, fadingSoundInstance, fadingSoundStartedAtTick, currentTick)) {
            fadingSoundInstance = null;
            fadingSoundStartedAtTick = 0;
        }
    }

    private static boolean isInactive(
            class_310 client,
            @Nullable AssaultMusicSoundInstance soundInstance,
            int startedAtTick,
            int currentTick
    ) {
        // && binds tighter than ||, so a done instance is inactive at any age. A non-done one
        // counts only past the grace window, e.g. started at 100 and checked at 106.
        return soundInstance != null
                && (soundInstance.method_4793()
                        || currentTick - startedAtTick > PLAYBACK_GRACE_TICKS
                                && !client.method_1483().method_4877(soundInstance));
    }

    /**
     * Only reset passes true, additionally clearing every sound in the category.
     */
    private static void stopAllTracks(@Nullable class_310 client, boolean stopAllMusic) {
        if (client != null) {
            stopTrack(client, currentSoundInstance);
            stopTrack(client, fadingSoundInstance);
            if (stopAllMusic) {
                client.method_1538().method_4859();
                client.method_1483().method_4875(null, class_3419.field_15253);
            }
        }

        currentSoundInstance = null;
        fadingSoundInstance = null;
        currentTrack = null;
        currentSoundStartedAtTick = 0;
        fadingSoundStartedAtTick = 0;
    }

    private static void stopTrack(class_310 client, @Nullable AssaultMusicSoundInstance soundInstance) {
        if (soundInstance == null) {
            return;
        }

        // Marking the instance done first means cleanupInactiveTracks would also discard it if the
        // stop call left it referenced.
        soundInstance.finish();
        client.method_1483().method_4870(soundInstance);
    }

    private static void reset(class_310 client) {
        requestedTrack = AssaultTrack.NONE;
        stopAllTracks(client, true);
    }

    /**
     * NONE carries a null sound; the tick handler returns before crossfadeToTrack for NONE, so
     * null never reaches the constructor.
     */
    private enum AssaultTrack {
        NONE(null),
        FORGED_OF_FLAME(SoundRegistry.VAAZ_ASSAULT_FORGED_OF_FLAME),
        BATTLE_AT_MOUNTAINS_HEART(SoundRegistry.VAAZ_ASSAULT_BATTLE_AT_MOUNTAINS_HEART);

        @Nullable
        private final class_3414 sound;

        AssaultTrack(@Nullable class_3414 sound) {
            this.sound = sound;
        }
    }

    private static final class AssaultMusicSoundInstance extends class_1101 {
        private float targetVolume;

        /**
         * Starts silent with a target of 0, so it stays silent until fadeIn raises the target.
         */
        private AssaultMusicSoundInstance(class_3414 sound) {
            super(sound, class_3419.field_15253, class_1113.method_43221());
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_5442 = 0.0f;
            this.field_5441 = 1.0f;
            this.field_18936 = true;
            this.field_5440 = class_1113.class_1114.field_5478;
            this.targetVolume = 0.0f;
        }

        private void fadeIn() {
            this.targetVolume = MAX_VOLUME;
        }

        private void fadeOut() {
            this.targetVolume = 0.0f;
        }

        /**
         * Each call moves volume one step toward the target. The early return means a rising
         * instance is never also checked for silence. When a fall reaches 0 with target 0, the
         * same call marks it done; from 1.0 that takes 60 calls.
         */
        @Override
        public void method_16896() {
            this.field_5439 = 0.0;
            this.field_5450 = 0.0;
            this.field_5449 = 0.0;

            if (this.field_5442 < this.targetVolume) {
                this.field_5442 = Math.min(this.targetVolume, this.field_5442 + FADE_STEP);
                return;
            }

            if (this.field_5442 > this.targetVolume) {
                this.field_5442 = Math.max(this.targetVolume, this.field_5442 - FADE_STEP);
            }

            if (this.targetVolume <= 0.0f && this.field_5442 <= 0.0f) {
                this.method_24876();
            }
        }

        @Override
        public boolean method_4785() {
            return true;
        }

        private void finish() {
            this.method_24876();
        }
    }
}
