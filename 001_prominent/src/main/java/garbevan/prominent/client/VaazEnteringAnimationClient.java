package garbevan.prominent.client;

import garbevan.prominent.client.render.ScreenBlackoutOverlay;
import garbevan.prominent.config.EnteringAnimationClientConfig;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_434;
import net.minecraft.class_5134;
import net.minecraft.class_5498;
import net.minecraft.class_746;

/**
 * Client-side state for the Vaaz-Assault dimension-entry animation.
 *
 * <p>Phases run in order: INACTIVE -> WAITING_FOR_WORLD -> PLAYING -> INACTIVE.
 * While the animation runs, the perspective and HUD are forced, the player's
 * rotation is locked and the player walks forward for a set distance. Afterwards
 * the camera either blends back to the player's eye or, in "low movement" mode,
 * fades out and back in through the blackout.</p>
 */
public final class VaazEnteringAnimationClient {
    private static final double LOCKED_FOV = 45.0;

    private static final float CAMERA_YAW = 0f;
    private static final float CAMERA_START_PITCH = 0f;

    private static final double VANILLA_WALK_SPEED = 0.1F;

    // Fractions of the return blend: the view tracks toward the player until
    // TRACK_END, and is aligned with the player's own view from ALIGN_START to
    // ALIGN_END.
    private static final float TRACK_END = 0.45f;
    private static final float ALIGN_START = 0.30f;
    private static final float ALIGN_END = 0.85f;

    // Squared distance to the eye below which the player model is hidden.
    private static final double MODEL_HIDE_DISTANCE_SQ = 0.75 * 0.75;

    private enum Phase {
        INACTIVE,
        WAITING_FOR_WORLD,
        PLAYING
    }

    private static Phase phase = Phase.INACTIVE;
    private static Params params;
    private static boolean lowMovement;
    private static int ticks;
    private static class_243 walkStart;
    private static boolean walkDone;
    private static boolean viewRestored;
    private static class_5498 savedPerspective;
    private static boolean savedHudHidden;

    private VaazEnteringAnimationClient() {
    }

    /**
     * @param durationTicks        length of the animated section
     * @param cameraSpeed          distance scale of the scripted camera path
     * @param horizontalFactor     horizontal factor of the scripted camera path
     * @param verticalFactor       vertical factor of the scripted camera path
     * @param pitchAtEnd           camera pitch at the end of the scripted path
     * @param blocksToWalk         how far the player walks forward
     * @param timeBeforeWalkingTicks initial freeze before walking starts
     * @param cameraStart          world position of the start pose
     */
    public record Params(
            int durationTicks,
            float cameraSpeed,
            float horizontalFactor,
            float verticalFactor,
            float pitchAtEnd,
            float blocksToWalk,
            int timeBeforeWalkingTicks,
            int holdTicks,
            int revealTicks,
            int fadeOutTicks,
            int fadeInTicks,
            int returnBlendTicks,
            class_243 cameraStart) {
    }

    public record CameraPose(class_243 pos, float yaw, float pitch, boolean renderPlayerModel) {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(VaazEnteringAnimationClient::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> abort(client));
    }

    public static void start(Params newParams) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        if (phase == Phase.INACTIVE || viewRestored) {
            savedPerspective = client.field_1690.method_31044();
            savedHudHidden = client.field_1690.field_1842;
        }
        params = newParams;
        lowMovement = EnteringAnimationClientConfig.get().low_movement;
        phase = Phase.WAITING_FOR_WORLD;
        ticks = 0;
        walkStart = null;
        walkDone = false;
        viewRestored = false;
        forceViewState(client);
    }

    public static boolean isControlLocked() {
        return phase == Phase.WAITING_FOR_WORLD || (phase == Phase.PLAYING && !viewRestored);
    }

    /** True only once the world is loaded and the walk-forward has actually begun. */
    public static boolean isWalking() {
        return phase == Phase.PLAYING && !viewRestored && !walkDone && ticks >= walkStartTick() && ticks < animEndTick();
    }

    /** Forward input scaled so the player moves at vanilla walking speed. */
    public static float getForcedForwardInput(class_746 player) {
        double speed = player.method_26825(class_5134.field_23719);
        return speed > VANILLA_WALK_SPEED ? (float) (VANILLA_WALK_SPEED / speed) : 1.0f;
    }

    /** Blackout overlay alpha (0..1). Fully black while waiting for the world. */
    public static float getBlackoutAlpha(float tickDelta) {
        if (phase == Phase.INACTIVE) {
            return 0f;
        }
        if (phase == Phase.WAITING_FOR_WORLD) {
            return 1f;
        }
        // Black for holdTicks, then revealed over revealTicks. Low movement mode
        // fades out and back in after the animated section ends.
        float t = ticks + tickDelta;
        if (t < revealStartTick()) {
            return 1f;
        }
        if (t < revealEndTick()) {
            return 1f - (t - revealStartTick()) / params.revealTicks();
        }
        if (t < animEndTick() || !lowMovement) {
            return 0f;
        }
        if (t < restorePointTick()) {
            return (t - animEndTick()) / params.fadeOutTicks();
        }
        if (t < totalEndTick()) {
            return 1f - (t - restorePointTick()) / params.fadeInTicks();
        }
        return 0f;
    }

    public static CameraPose getCameraPose(float tickDelta) {
        float eased = cameraEase(tickDelta);
        // Scripted path: rises and moves toward -Z from the start pose.
        class_243 start = params.cameraStart();
        class_243 scripted = new class_243(
                start.field_1352,
                start.field_1351 + params.verticalFactor() * params.cameraSpeed() * eased,
                start.field_1350 - params.horizontalFactor() * params.cameraSpeed() * eased);
        float pitch = class_3532.method_16439(eased, CAMERA_START_PITCH, params.pitchAtEnd());

        float t = returnProgress(tickDelta);
        class_310 mc = class_310.method_1551();
        if (t <= 0f || mc.field_1724 == null) {
            return new CameraPose(scripted, 0f, pitch, true);
        }
        class_746 player = mc.field_1724;
        class_243 playerEye = player.method_5836(tickDelta);
        float playerYaw = player.method_5705(tickDelta);
        float playerPitch = player.method_5695(tickDelta);

        // Camera position: quadratic Bezier from the scripted pose to the
        // player's eye, bowed sideways by the control point.
        class_243 endPos = returnControlPoint(scripted, playerEye, playerYaw);
        class_243 returnPos = bezier(scripted, endPos, playerEye, smootherstep(t));

        // View direction: blend from the scripted view toward the player, then
        // onto the player's own view.
        class_243 startDir = class_243.method_1030(params.pitchAtEnd(), 0f);
        class_243 endDir = class_243.method_1030(playerPitch, playerYaw);

        class_243 toPlayer = playerEye.method_1020(returnPos);
        // Too close to the eye for a stable direction: use the player's view.
        class_243 hold = toPlayer.method_1027() < 0.5 * 0.5 ? endDir : toPlayer.method_1029();

        float uTrack = smootherstep(class_3532.method_15363(t / TRACK_END, 0f, 1f));
        float uAlign = smootherstep(class_3532.method_15363((t - ALIGN_START) / (ALIGN_END - ALIGN_START), 0f, 1f));
        class_243 dir = blendDir(blendDir(startDir, hold, uTrack), endDir, uAlign);

        float yaw = (float) Math.toDegrees(class_3532.method_15349(-dir.field_1352, dir.field_1350));
        float bodyPitch = (float) Math.toDegrees(-Math.asin(class_3532.method_15350(dir.field_1351, -1.0, 1.0)));

        // Hide the player model once the camera gets close to the eye.
        boolean renderModel = returnPos.method_1025(playerEye) > MODEL_HIDE_DISTANCE_SQ;
        return new CameraPose(returnPos, yaw, bodyPitch, renderModel);
    }

    /** Locked FOV during the animation, blended back to the player's FOV during the return. */
    public static double getScriptedFov(double playerFov, float tickDelta) {
        return class_3532.method_16436(smootherstep(returnProgress(tickDelta)), LOCKED_FOV, playerFov);
    }

    private static void tick(class_310 client) {
        if (phase == Phase.INACTIVE) {
            return;
        }
        if (client.field_1687 == null || client.field_1724 == null) {
            abort(client);
            return;
        }
        if (phase == Phase.WAITING_FOR_WORLD) {
            forceViewState(client);
            lockPlayerRotation(client.field_1724);
            // Wait until the terrain loading screen is gone.
            if (client.field_1755 instanceof class_434) {
                return;
            }
            phase = Phase.PLAYING;
            ticks = 0;
            // The animated section starts now — align the blackout to it.
            ScreenBlackoutOverlay.alignBlackoutWithEnteringAnimation(params.holdTicks(), params.revealTicks());
            return;
        }

        ticks++;
        if (!viewRestored) {
            forceViewState(client);
            lockPlayerRotation(client.field_1724);
            updateWalk(client.field_1724);
            // Give the view back once the return blend or fade-out is over.
            if (ticks >= restorePointTick()) {
                restoreViewState(client);
                viewRestored = true;
            }
        }
        if (ticks >= totalEndTick()) {
            phase = Phase.INACTIVE;
            params = null;
        }
    }

    private static void updateWalk(class_746 player) {
        player.method_5728(false);
        if (walkDone || ticks < walkStartTick() || ticks >= animEndTick()) {
            return;
        }
        if (walkStart == null) {
            walkStart = player.method_19538();
            return;
        }
        double dx = player.method_23317() - walkStart.field_1352;
        double dz = player.method_23321() - walkStart.field_1350;
        if (Math.sqrt(dx * dx + dz * dz) >= params.blocksToWalk()) {
            walkDone = true;
        }
    }

    private static void lockPlayerRotation(class_746 player) {
        player.method_36456(180f);
        player.method_36457(0f);
        player.method_5847(180f);
        player.method_5636(180f);
        player.field_5982 = 180f;
        player.field_6004 = 0f;
        player.field_6259 = 180f;
        player.field_6220 = 180f;
    }

    private static void forceViewState(class_310 client) {
        client.field_1690.method_31043(class_5498.field_26664);
        client.field_1690.field_1842 = true;
    }

    private static void restoreViewState(class_310 client) {
        client.field_1690.method_31043(savedPerspective != null ? savedPerspective : class_5498.field_26664);
        client.field_1690.field_1842 = savedHudHidden;
        savedPerspective = null;
    }

    private static void abort(class_310 client) {
        if (phase != Phase.INACTIVE && !viewRestored) {
            restoreViewState(client);
        }
        phase = Phase.INACTIVE;
        params = null;
        walkStart = null;
        walkDone = false;
        viewRestored = false;
    }

    private static float cameraEase(float tickDelta) {
        if (phase != Phase.PLAYING) {
            return 0f;
        }
        float progress = class_3532.method_15363((ticks + tickDelta) / animEndTick(), 0f, 1f);
        return progress * progress * (3f - 2f * progress);
    }

    /** 0..1 progress of the return-to-player blend; always 0 in low movement mode. */
    private static float returnProgress(float tickDelta) {
        if (lowMovement || phase != Phase.PLAYING) {
            return 0f;
        }
        float t = (ticks + tickDelta - animEndTick()) / params.returnBlendTicks();
        return class_3532.method_15363(t, 0f, 1f);
    }

    /** Bezier control point beside the player, on the side the start pose lies. */
    private static class_243 returnControlPoint(class_243 from, class_243 playerEye, float playerYaw) {
        double chord = from.method_1022(playerEye);
        float rad = playerYaw * 0.017453292F;
        class_243 right = new class_243(-class_3532.method_15362(rad), 0, -class_3532.method_15374(rad));
        // Near-centered starts always bow to the same side.
        double side = Math.abs(from.method_1020(playerEye).method_1026(right)) < 0.75 ? 1.0 : Math.signum(from.method_1020(playerEye).method_1026(right));
        // Sideways bow and lift both scale with the distance, clamped.
        double bow = class_3532.method_15350(chord * 0.35, 1.0, 6.0);
        double rise = class_3532.method_15350(chord * 0.1, 0.0, 2.0);
        return from.method_1019(playerEye.method_1020(from).method_1021(0.5)).method_1019(right.method_1021(side * bow)).method_1031(0, rise, 0);
    }

    private static class_243 bezier(class_243 a, class_243 b, class_243 c, float t) {
        float u = 1f - t;
        return a.method_1021(u * u).method_1019(b.method_1021(2f * u * t)).method_1019(c.method_1021(t * t));
    }

    /** Normalized linear blend of two directions. */
    private static class_243 blendDir(class_243 a, class_243 b, float t) {
        if (t <= 0f) {
            return a;
        }
        if (t >= 1f) {
            return b;
        }
        class_243 mixed = a.method_1021(1f - t).method_1019(b.method_1021(t));
        if (mixed.method_1027() < 1.0e-4) {
            // Opposite directions: nudge upward instead of normalizing zero.
            mixed = mixed.method_1031(0, 0.01, 0);
        }
        return mixed.method_1029();
    }

    private static float smootherstep(float x) {
        return x * x * x * (x * (x * 6f - 15f) + 10f);
    }

    /** Tick at which the blackout starts to fade. */
    private static int revealStartTick() {
        return params.holdTicks();
    }

    private static int revealEndTick() {
        return params.holdTicks() + params.revealTicks();
    }

    private static int walkStartTick() {
        return revealEndTick() + params.timeBeforeWalkingTicks();
    }

    private static int animEndTick() {
        return revealEndTick() + params.durationTicks();
    }

    /** Tick at which the player's own view is restored. */
    private static int restorePointTick() {
        return animEndTick() + (lowMovement ? params.fadeOutTicks() : params.returnBlendTicks());
    }

    /** All post-animation work done and (in low-movement mode) faded back in. */
    private static int totalEndTick() {
        return lowMovement
                ? restorePointTick() + params.fadeInTicks()
                : restorePointTick();
    }
}
