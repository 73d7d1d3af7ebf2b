/*
 * Runs a server-side intro scene that moves a qualifying player into the unholy_prison dimension,
 * holds them on a small platform at a stored anchor, and can summon an Unspeakable in front of
 * them. tryStart plays the teleport effect and queues a pending start; the end-of-tick handler
 * counts it down and then calls beginScene. beginScene picks an anchor away from other players,
 * builds the cell, records the restraint in the player's custom data and teleports them. On each
 * tick, players whose interactions are suppressed are pinned to their anchor, and the client is
 * sent the restraint flag whenever it changes and on join. State lives in the static pending-start
 * map and in per-player custom data read and written through CustomDataHelper.
 */
package garbevan.prominent.events.unholy_prison;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.entity.UnspeakableEntity;
import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.registry.EntityRegistry;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.utils.HasturianTeleport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class UnholyPrisonIntroManager {
    /**
     * Quest that gates the redirect; beginScene completes it when the scene was queued by
     * tryStart.
     */
    public static final String TRIGGER_QUEST_ID = "3B4199AF98C58326";
    /**
     * Every "in the prison" check compares a world's registry key against this key.
     */
    public static final class_5321<class_1937> UNHOLY_PRISON_KEY = class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "unholy_prison"));

    private static final String NBT_ACTIVE = "unholy_prison_intro_active";
    private static final String NBT_ANCHOR_X = "unholy_prison_anchor_x";
    private static final String NBT_ANCHOR_Y = "unholy_prison_anchor_y";
    private static final String NBT_ANCHOR_Z = "unholy_prison_anchor_z";
    /**
     * Holds the restraint value last sent to the client, so syncClientStateIfNeeded sends only
     * when it changes.
     */
    private static final String NBT_CLIENT_SYNCED = "unholy_prison_restraint_synced";
    private static final String NBT_UNSPEAKABLE_UUID = "unholy_prison_unspeakable_uuid";
    /**
     * All anchors sit at this height, and the platform is one block below, at Y 63.
     */
    private static final double ANCHOR_Y = 64.0D;
    private static final double UNSPEAKABLE_SPAWN_DISTANCE = 4.0D;
    /**
     * The Unspeakable appears this far below the player's feet and is given the player's Y as its
     * rise target.
     */
    private static final double UNSPEAKABLE_SPAWN_DROP = 6.0D;
    /**
     * Random anchors fall in -24000..24000 on X and Z, snapped to a 32-block grid, with 48 tries
     * before the hash fallback.
     */
    private static final int SPAWN_SEARCH_RADIUS = 24_000;
    private static final int SPAWN_GRID_STEP = 32;
    private static final int SPAWN_ATTEMPTS = 48;
    private static final double MIN_PLAYER_SEPARATION = 96.0D;
    /**
     * Compared against squared distances to avoid a square root: 96 * 96 = 9216.
     */
    private static final double MIN_PLAYER_SEPARATION_SQUARED = MIN_PLAYER_SEPARATION * MIN_PLAYER_SEPARATION;
    /**
     * Drift of up to 0.25 blocks (0.0625 squared) is tolerated before the player is teleported
     * back.
     */
    private static final double MAX_ANCHOR_DRIFT_SQUARED = 0.25D * 0.25D;
    private static final int START_DELAY_TICKS = 20;
    private static final int UNSPEAKABLE_SPAWN_DARKNESS_TICKS = 20;
    private static final int UNSPEAKABLE_SPAWN_DARKNESS_AMPLIFIER = 1;

    private static boolean registered;
    /**
     * Keyed by player UUID; an entry is removed once its scene starts or once the player is no
     * longer online.
     */
    private static final Map<UUID, PendingSceneStart> PENDING_STARTS = new HashMap<>();

    private UnholyPrisonIntroManager() {
    }

    /**
     * Idempotent, so repeated calls never register the tick and join handlers twice.
     */
    public static void register() {
        if (registered) {
            return;
        }

        registered = true;
        ServerTickEvents.END_SERVER_TICK.register(UnholyPrisonIntroManager::tickServer);
        // A player who reconnects mid-scene gets the current restraint state straight away.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> syncClientState(handler.method_32311()));
    }

    /**
     * Returns whether the player qualifies for the redirect. A second call while a start is
     * already queued returns true without replaying the effect or restarting the delay.
     */
    public static boolean tryStart(class_3222 player) {
        boolean replayAfterQuestReset = shouldReplayAfterQuestReset(player);
        if (!shouldRedirectFlamebornStone(player, replayAfterQuestReset)) {
            return false;
        }

        if (PENDING_STARTS.containsKey(player.method_5667())) {
            return true;
        }

        // Play the Hasturian teleport effect, then start the scene after a short delay.
        HasturianTeleport.play(player);
        // The replay flag becomes resetIntroQuestProgress, so a replay wipes the intro quest
        // progress just before the scene begins.
        PENDING_STARTS.put(player.method_5667(), new PendingSceneStart(true, replayAfterQuestReset, START_DELAY_TICKS));
        return true;
    }

    /**
     * Starts immediately, with no delay, no trigger-quest completion and no progress reset.
     */
    public static boolean restartScene(class_3222 player) {
        return beginScene(player, false);
    }

    /**
     * Returns false if there is no server or the prison dimension is unavailable. Otherwise it
     * clears the old Unspeakable, allocates an anchor, builds the cell, records the restraint,
     * teleports and syncs.
     */
    private static boolean beginScene(class_3222 player, boolean completeTriggerQuest) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }

        class_3218 prison = server.method_3847(UNHOLY_PRISON_KEY);
        if (prison == null) {
            return false;
        }

        // Despawns the previous Unspeakable first, so it does not linger at an old anchor.
        clearUnspeakable(player);

        class_243 anchor = allocateAnchor(prison, player);

        // Load the cell's chunk so it is immediately reachable.
        prison.method_22350(getPlatformCenter(anchor));
        ensureHoldingCell(prison, anchor);
        // The active flag must be stored before the teleport. This call also clears the synced
        // flag, so the next tick re-sends the restraint state even after the send below.
        rememberRestraint(player, anchor);
        if (completeTriggerQuest) {
            FTBQuestsUtils.completeQuest(player, TRIGGER_QUEST_ID);
        }

        // Preserve the player's current view direction when teleporting into the scene.
        class_5454 target = new class_5454(anchor, class_243.field_1353, player.method_36454(), player.method_36455());
        // The zero vector as velocity means the player arrives with no momentum.
        FabricDimensions.teleport(player, prison, target);
        // Sent after the teleport, because shouldSuppressInteractions is true only once the player
        // is in the prison.
        syncClientState(player);
        return true;
    }

    public static boolean shouldRedirectFlamebornStone(class_3222 player) {
        return shouldRedirectFlamebornStone(player, shouldReplayAfterQuestReset(player));
    }

    /**
     * Checks run in this order: null or already in the prison gives false; a replay gives true; a
     * completed intro quest gives false; otherwise the trigger quest must be in progress, or
     * available and visible.
     */
    private static boolean shouldRedirectFlamebornStone(class_3222 player, boolean replayAfterQuestReset) {
        if (player == null) {
            return false;
        }

        if (player.method_37908().method_27983().equals(UNHOLY_PRISON_KEY)) {
            return false;
        }

        if (replayAfterQuestReset) {
            return true;
        }

        if (QuestingAPI.getProgress(player, UnholyPrisonIntroQuest.getQuestIdentifier()).isCompleted()) {
            return false;
        }

        FTBQuestsUtils.ProgressState questState = FTBQuestsUtils.getQuestState(player, TRIGGER_QUEST_ID);
        boolean triggerQuestUnlocked = FTBQuestsUtils.isQuestVisible(player, TRIGGER_QUEST_ID);

        return questState == FTBQuestsUtils.ProgressState.IN_PROGRESS
                || (questState == FTBQuestsUtils.ProgressState.AVAILABLE && triggerQuestUnlocked);
    }

    /**
     * A replay applies when the intro quest is complete but either of the two FTB quests checked
     * here is not.
     */
    public static boolean shouldReplayAfterQuestReset(class_3222 player) {
        if (player == null) {
            return false;
        }

        QuestProgress progress = QuestingAPI.getProgress(player, UnholyPrisonIntroQuest.getQuestIdentifier());
        if (!progress.isCompleted()) {
            return false;
        }

        return !FTBQuestsUtils.isQuestCompleted(player, TRIGGER_QUEST_ID)
                || !FTBQuestsUtils.isQuestCompleted(player, "22F6869970216C4A");
    }

    public static boolean isSceneActive(class_3222 player) {
        if (player == null) {
            return false;
        }

        return CustomDataHelper.getCustomData(player).method_10577(NBT_ACTIVE);
    }

    public static boolean isInUnholyPrison(class_3222 player) {
        return player != null && player.method_37908().method_27983().equals(UNHOLY_PRISON_KEY);
    }

    /**
     * Exempts creative and spectator players, and requires both an active scene and presence in
     * the prison.
     */
    public static boolean shouldSuppressInteractions(class_3222 player) {
        return player != null
                && !player.method_7337()
                && !player.method_7325()
                && isSceneActive(player)
                && isInUnholyPrison(player);
    }

    /**
     * Does nothing outside the prison. Otherwise it sends the player back to the stored anchor, or
     * keeps their current position if none is stored, after dismounting and ending gliding. It
     * then clears velocity and fall distance and restores health to the maximum.
     */
    public static void rescueFromLethalDamage(class_3222 player) {
        if (!isInUnholyPrison(player)) {
            return;
        }

        class_2487 data = CustomDataHelper.getCustomData(player);
        class_243 anchor = hasAnchor(data) ? getAnchor(data) : player.method_19538();

        if (player.method_5765()) {
            player.method_5848();
        }

        if (player.method_6128()) {
            player.method_23670();
        }

        player.field_13987.method_14363(anchor.field_1352, anchor.field_1351, anchor.field_1350, player.method_36454(), player.method_36455());
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        player.method_5646();
        player.method_6033(player.method_6063());
        player.method_6012();
    }

    /**
     * Clears the active and synced flags and pushes the new state. The anchor coordinates stay in
     * the data.
     */
    public static void releaseRestraint(class_3222 player) {
        if (player == null) {
            return;
        }

        clearUnspeakable(player);
        class_2487 data = CustomDataHelper.getCustomData(player);
        data.method_10556(NBT_ACTIVE, false);
        data.method_10556(NBT_CLIENT_SYNCED, false);
        CustomDataHelper.setCustomData(player, data);
        syncClientState(player);
    }

    /**
     * Works only during an active scene inside the prison. At most one tracked, living Unspeakable
     * exists per player.
     */
    public static void spawnUnspeakable(class_3222 player) {
        if (player == null) {
            return;
        }

        if (!isSceneActive(player)) {
            return;
        }

        class_3218 world = player.method_51469();
        if (!world.method_27983().equals(UNHOLY_PRISON_KEY)) {
            return;
        }

        UnspeakableEntity existing = getSpawnedUnspeakable(player, world);
        if (existing != null && existing.method_5805()) {
            return;
        }

        UnspeakableEntity unspeakable = EntityRegistry.UNSPEAKABLE.method_5883(world);
        if (unspeakable == null) {
            return;
        }

        // For yaw 0, sin is 0 and cos is 1, so the spawn point is at z+4. For yaw 90 it is at x-4:
        // four blocks along the player's facing.
        double yawRadians = Math.toRadians(player.method_36454());
        double spawnX = player.method_23317() - Math.sin(yawRadians) * UNSPEAKABLE_SPAWN_DISTANCE;
        double spawnZ = player.method_23321() + Math.cos(yawRadians) * UNSPEAKABLE_SPAWN_DISTANCE;
        double targetY = player.method_23318();
        double spawnY = targetY - UNSPEAKABLE_SPAWN_DROP;
        // Turning 180 degrees makes the entity face back toward the player.
        float facingYaw = player.method_36454() + 180.0F;
        unspeakable.method_5808(spawnX, spawnY, spawnZ, facingYaw, 0.0F);
        unspeakable.setRiseTargetY(targetY);

        // The UUID is recorded only when the world accepted the entity.
        if (world.method_8649(unspeakable)) {
            rememberSpawnedUnspeakable(player, unspeakable);
        }
    }

    private static void tickServer(MinecraftServer server) {
        // Pending starts run before the per-player pass, so a scene that begins this tick is
        // synced and anchored in the same tick.
        tickPendingStarts(server);

        for (class_3222 player : server.method_3760().method_14571()) {
            boolean suppressInteractions = shouldSuppressInteractions(player);
            syncClientStateIfNeeded(player, suppressInteractions);

            if (!suppressInteractions) {
                continue;
            }

            keepPlayerAnchored(player);
        }
    }

    /**
     * With delay 20, each tick decrements the counter, and the scene begins on the 20th tick after
     * queueing. A delay of 0 begins on the first tick. An offline player's entry is dropped
     * without a scene.
     */
    private static void tickPendingStarts(MinecraftServer server) {
        if (PENDING_STARTS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, PendingSceneStart>> iterator = PENDING_STARTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingSceneStart> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }

            PendingSceneStart pending = entry.getValue();
            if (pending.delayTicks > 0) {
                pending.delayTicks--;
                if (pending.delayTicks > 0) {
                    continue;
                }
            }

            if (pending.resetIntroQuestProgress) {
                resetIntroQuestProgress(player);
            }

            beginScene(player, pending.completeTriggerQuest);
            iterator.remove();
        }
    }

    /**
     * Without a stored anchor, getAnchor falls back to (0.5, 64, 0.5). Sprinting, fall distance
     * and velocity are cleared on every tick.
     */
    private static void keepPlayerAnchored(class_3222 player) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        class_243 anchor = getAnchor(data);
        class_243 current = player.method_19538();

        if (player.method_5765()) {
            player.method_5848();
        }

        if (player.method_6128()) {
            player.method_23670();
        }

        player.method_5728(false);
        player.field_6017 = 0.0F;
        player.method_18799(class_243.field_1353);

        // Teleporting only beyond the drift limit avoids sending a position packet each tick for
        // tiny movement.
        if (current.method_1025(anchor) > MAX_ANCHOR_DRIFT_SQUARED) {
            player.field_13987.method_14363(anchor.field_1352, anchor.field_1351, anchor.field_1350, player.method_36454(), player.method_36455());
        }
    }

    /**
     * Tries random grid points first. If all 48 fail, it derives a fixed point from the UUID that
     * is not checked for separation.
     */
    private static class_243 allocateAnchor(class_3218 prison, class_3222 player) {
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            class_243 candidate = randomAnchor(player);
            if (isAnchorAvailable(prison, player, candidate)) {
                return candidate;
            }
        }

        long hash = player.method_5667().getMostSignificantBits() ^ player.method_5667().getLeastSignificantBits();
        // 15 bits give 0..32767; minus 16384 gives -16384..16383; times 32 gives -524288..524256,
        // which is already on the grid and lies outside the random search range.
        int x = snapToGrid(((int) (hash & 0x7FFFL) - 16_384) * SPAWN_GRID_STEP);
        int z = snapToGrid(((int) ((hash >>> 15) & 0x7FFFL) - 16_384) * SPAWN_GRID_STEP);
        return new class_243(x + 0.5D, ANCHOR_Y, z + 0.5D);
    }

    private static class_243 randomAnchor(class_3222 player) {
        // nextInt(48001) - 24000 gives -24000..24000. For example, 1000 / 32 = 31.25 rounds to 31,
        // which gives 992. The +0.5 centers the anchor in its block.
        int x = snapToGrid(player.method_6051().method_43048(SPAWN_SEARCH_RADIUS * 2 + 1) - SPAWN_SEARCH_RADIUS);
        int z = snapToGrid(player.method_6051().method_43048(SPAWN_SEARCH_RADIUS * 2 + 1) - SPAWN_SEARCH_RADIUS);
        return new class_243(x + 0.5D, ANCHOR_Y, z + 0.5D);
    }

    /**
     * Only players currently in the prison count, and the player being placed is skipped.
     */
    private static boolean isAnchorAvailable(class_3218 prison, class_3222 player, class_243 anchor) {
        for (class_3222 otherPlayer : prison.method_18456()) {
            if (otherPlayer == player) {
                continue;
            }

            if (otherPlayer.method_19538().method_1025(anchor) < MIN_PLAYER_SEPARATION_SQUARED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses float division and Math.round, so halves round upward: 16 gives 32, while -16 gives 0.
     */
    private static int snapToGrid(int value) {
        return Math.round(value / (float) SPAWN_GRID_STEP) * SPAWN_GRID_STEP;
    }

    /**
     * Makes a 3x3 floor of one block type under the anchor, with two air blocks above each floor
     * block. Only positions that differ are written.
     */
    private static void ensureHoldingCell(class_3218 prison, class_243 anchor) {
        class_2338 platformCenter = getPlatformCenter(anchor);

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                class_2338 floorPos = platformCenter.method_10069(x, 0, z);
                class_2680 floorState = prison.method_8320(floorPos);
                if (!floorState.method_27852(class_2246.field_10499)) {
                    prison.method_8501(floorPos, class_2246.field_10499.method_9564());
                }

                for (int y = 1; y <= 2; y++) {
                    class_2338 airPos = floorPos.method_10086(y);
                    if (!prison.method_8320(airPos).method_26215()) {
                        prison.method_8501(airPos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Clearing the synced flag forces the next tick to resend the restraint state.
     */
    private static void rememberRestraint(class_3222 player, class_243 anchor) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        data.method_10556(NBT_ACTIVE, true);
        data.method_10549(NBT_ANCHOR_X, anchor.field_1352);
        data.method_10549(NBT_ANCHOR_Y, anchor.field_1351);
        data.method_10549(NBT_ANCHOR_Z, anchor.field_1350);
        data.method_10556(NBT_CLIENT_SYNCED, false);
        CustomDataHelper.setCustomData(player, data);
    }

    private static class_243 getAnchor(class_2487 data) {
        if (data.method_10545(NBT_ANCHOR_X) && data.method_10545(NBT_ANCHOR_Y) && data.method_10545(NBT_ANCHOR_Z)) {
            return new class_243(
                    data.method_10574(NBT_ANCHOR_X),
                    data.method_10574(NBT_ANCHOR_Y),
                    data.method_10574(NBT_ANCHOR_Z)
            );
        }

        return new class_243(0.5D, ANCHOR_Y, 0.5D);
    }

    private static boolean hasAnchor(class_2487 data) {
        return data.method_10545(NBT_ANCHOR_X) && data.method_10545(NBT_ANCHOR_Y) && data.method_10545(NBT_ANCHOR_Z);
    }

    private static void resetIntroQuestProgress(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, UnholyPrisonIntroQuest.getQuestIdentifier());
        progress.reset();
        progress.save();
    }

    /**
     * The block directly under the anchor's feet; an anchor Y of 64 gives a platform Y of 63.
     */
    private static class_2338 getPlatformCenter(class_243 anchor) {
        return class_2338.method_49637(anchor.field_1352, anchor.field_1351 - 1.0D, anchor.field_1350);
    }

    private static void rememberSpawnedUnspeakable(class_3222 player, class_1297 unspeakable) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        data.method_25927(NBT_UNSPEAKABLE_UUID, unspeakable.method_5667());
        CustomDataHelper.setCustomData(player, data);
    }

    /**
     * If the stored UUID no longer resolves to an UnspeakableEntity in the prison, the stale UUID
     * is removed and null is returned.
     */
    private static UnspeakableEntity getSpawnedUnspeakable(class_3222 player, class_3218 prison) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        if (!data.method_25928(NBT_UNSPEAKABLE_UUID)) {
            return null;
        }

        class_1297 entity = prison.method_14190(data.method_25926(NBT_UNSPEAKABLE_UUID));
        if (entity instanceof UnspeakableEntity unspeakable) {
            return unspeakable;
        }

        data.method_10551(NBT_UNSPEAKABLE_UUID);
        CustomDataHelper.setCustomData(player, data);
        return null;
    }

    /**
     * Discards the entity if it is found, but removes the stored UUID even when the server or
     * prison is unavailable.
     */
    private static void clearUnspeakable(class_3222 player) {
        MinecraftServer server = player.method_5682();
        class_2487 data = CustomDataHelper.getCustomData(player);
        if (!data.method_25928(NBT_UNSPEAKABLE_UUID)) {
            return;
        }

        if (server != null) {
            class_3218 prison = server.method_3847(UNHOLY_PRISON_KEY);
            if (prison != null) {
                class_1297 entity = prison.method_14190(data.method_25926(NBT_UNSPEAKABLE_UUID));
                if (entity != null) {
                    entity.method_31472();
                }
            }
        }

        data.method_10551(NBT_UNSPEAKABLE_UUID);
        CustomDataHelper.setCustomData(player, data);
    }

    /**
     * A missing synced flag reads as false, so a player who is not suppressed and has never been
     * synced sends nothing.
     */
    private static void syncClientStateIfNeeded(class_3222 player, boolean suppressInteractions) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        if (data.method_10577(NBT_CLIENT_SYNCED) == suppressInteractions) {
            return;
        }

        data.method_10556(NBT_CLIENT_SYNCED, suppressInteractions);
        CustomDataHelper.setCustomData(player, data);
        syncClientState(player);
    }

    private static void syncClientState(class_3222 player) {
        if (player == null || player.field_13987 == null) {
            return;
        }

        // Sends the live value of shouldSuppressInteractions, not the stored synced flag.
        ProminentNetworking.sendUnholyPrisonRestraint(player.field_13987, shouldSuppressInteractions(player));
    }

    /**
     * Per-player countdown entry. delayTicks is decremented in place by tickPendingStarts.
     */
    private static final class PendingSceneStart {
        private final boolean completeTriggerQuest;
        private final boolean resetIntroQuestProgress;
        private int delayTicks;

        private PendingSceneStart(boolean completeTriggerQuest, boolean resetIntroQuestProgress, int delayTicks) {
            this.completeTriggerQuest = completeTriggerQuest;
            this.resetIntroQuestProgress = resetIntroQuestProgress;
            this.delayTicks = delayTicks;
        }
    }
}
