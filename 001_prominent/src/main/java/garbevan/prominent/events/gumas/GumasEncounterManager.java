/*
 * Runs a scripted boss encounter. When a player's quest progress qualifies, it completes a quest
 * task, picks a random point in the glass ocean dimension, and queues timed dialogue lines, a
 * teleport and a boss spawn behind the player. Per-player progress lives in a static map keyed by
 * player UUID, and tickServer advances it once per server tick. Nothing queued by tryStart
 * advances until register has hooked the tick and death events. The chosen coordinates and the
 * boss UUID go into the player's custom NBT, so a later call can send the player back and a death
 * near the boss can restore its health.
 */
package garbevan.prominent.events.gumas;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.dialogue.DialogueHeads;
import garbevan.prominent.dialogue.DialogueLine;
import garbevan.prominent.dialogue.DialogueManager;
import garbevan.prominent.dialogue.DialogueSpeaker;
import garbevan.prominent.registry.SoundRegistry;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.utils.HasturianTeleport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only utility; the private constructor blocks instances, and all state sits in the static
 * fields below.
 */
public final class GumasEncounterManager {
    /**
     * Quest and task identifiers passed to the quest utilities: the initial quest gates the start
     * and its task is completed when the encounter begins, while the second quest decides whether
     * a returning player is sent back.
     */
    private static final String INITIAL_QUEST_ID = "440126C71C47DB94";
    private static final String INITIAL_TASK_ID = "449870D454BEB253";
    private static final String GUMAS_QUEST_ID = "2D24C45915E27222";
    /**
     * Registry key of the destination dimension, resolved against the running server on each use;
     * if the server has no such world, every teleport path returns early.
     */
    private static final class_5321<class_1937> GLASS_OCEAN_KEY = class_5321.method_29179(class_7924.field_41223,
            new class_2960("spellbladenext", "glassocean"));
    /**
     * Single speaker shared by every line of this encounter, so all four dialogue beats render
     * with the same name, head and telepathic style.
     */
    private static final DialogueSpeaker GUMAS_SPEAKER = DialogueSpeaker.enemy(
            class_2561.method_43471("dialogue.gumas.name").method_27692(class_124.field_1063),
            DialogueHeads.GUMAS
    ).telepathic();

    /**
     * Keys in the player's persistent custom data; the spawn pair is written at start and read by
     * tryTeleportToSavedSpawn, and the boss UUID is written at the finale and read on player
     * death.
     */
    private static final String NBT_GUMAS_SPAWN_X = "gumas_spawn_x";
    private static final String NBT_GUMAS_SPAWN_Z = "gumas_spawn_z";
    private static final String NBT_GUMAS_BOSS_UUID = "gumas_boss_uuid";

    /**
     * Durations are server ticks at 20 per second, so every delay below is a tick count.
     */
    private static final int ONE_SECOND_TICKS = 20;
    private static final int HALF_SECOND_TICKS = 10;
    private static final int SPLIT_DELAY_TICKS = 4;
    private static final int ONE_AND_A_HALF_SECOND_TICKS = 30;

    private static final int INITIAL_DELAY_TICKS = 2 * ONE_SECOND_TICKS;
    /**
     * 4 seconds plus a half gives 90 ticks between the teleport and the third line.
     */
    private static final int POST_TELEPORT_DELAY_TICKS = 4 * ONE_SECOND_TICKS + HALF_SECOND_TICKS;

    private static final int DIALOGUE_1_DURATION_TICKS = 6 * ONE_SECOND_TICKS;
    private static final int DIALOGUE_2_DURATION_TICKS = 160;

    private static final int DIALOGUE_3_DURATION_TICKS = 280;
    private static final int DIALOGUE_3_SPLIT_TICKS = 180;
    /**
     * 280 - 180 = 100 ticks remain of line three after its continuation is shown.
     */
    private static final int DIALOGUE_3_REMAINDER_TICKS = DIALOGUE_3_DURATION_TICKS - DIALOGUE_3_SPLIT_TICKS;

    private static final int DIALOGUE_4_DURATION_TICKS = 140;
    private static final int DIALOGUE_4_SPLIT_TICKS = 102;
    /**
     * 140 - 102 = 38 ticks remain of line four after its continuation is shown.
     */
    private static final int DIALOGUE_4_REMAINDER_TICKS = DIALOGUE_4_DURATION_TICKS - DIALOGUE_4_SPLIT_TICKS;

    /**
     * Fixed height used for both the chunk load and the teleport target; the waystone is placed at
     * y 63, three blocks lower.
     */
    private static final double GLASS_OCEAN_Y = 66.0D;
    private static final double GUMAS_SPAWN_DISTANCE = 5.0D;
    private static final double GUMAS_RESET_RADIUS = 64.0D;
    /**
     * Compared against squared distances to avoid a square root; 64 * 64 = 4096.
     */
    private static final double GUMAS_RESET_RADIUS_SQUARED = GUMAS_RESET_RADIUS * GUMAS_RESET_RADIUS;

    /**
     * At most one encounter per player UUID; entries leave when the finale runs or the player is
     * no longer on the server.
     */
    private static final Map<UUID, EncounterState> ACTIVE_ENCOUNTERS = new HashMap<>();
    /**
     * Guards against registering the listeners twice, which would tick every encounter two steps
     * per server tick and double the timings.
     */
    private static boolean registered;

    private GumasEncounterManager() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        registered = true;
        // Ticks run at the end of each server tick; the death hook only reacts to players.
        ServerTickEvents.END_SERVER_TICK.register(GumasEncounterManager::tickServer);
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222 player) {
                maybeResetGumasAfterPlayerDeath(player);
            }
        });
    }

    /**
     * Returns true if an encounter is already running, if a returning player was sent back to the
     * saved spot, or if a new encounter was queued; false means none of these applied.
     */
    public static boolean tryStart(class_3222 player) {
        if (ACTIVE_ENCOUNTERS.containsKey(player.method_5667())) {
            return true;
        }

        FTBQuestsUtils.ProgressState initialQuestState = FTBQuestsUtils.getQuestState(player, INITIAL_QUEST_ID);
        boolean initialQuestUnlocked = FTBQuestsUtils.isQuestVisible(player, INITIAL_QUEST_ID);
        // Counts as started when the quest is in progress, or available and visible to the player.
        boolean initialQuestStarted = initialQuestState == FTBQuestsUtils.ProgressState.IN_PROGRESS
                || (initialQuestState == FTBQuestsUtils.ProgressState.AVAILABLE && initialQuestUnlocked);
        boolean initialQuestCompleted = initialQuestState == FTBQuestsUtils.ProgressState.COMPLETED;
        boolean gumasQuestCompleted = FTBQuestsUtils.isQuestCompleted(player, GUMAS_QUEST_ID);

        // Finished the first quest but not the boss quest: send the player straight back without
        // replaying dialogue, whatever dimension they are in; this fails only if no coordinates
        // were saved.
        if (initialQuestCompleted && !gumasQuestCompleted) {
            return tryTeleportToSavedSpawn(player);
        }

        if (!initialQuestStarted) {
            return false;
        }

        // New encounters only begin from the overworld.
        if (!player.method_37908().method_27983().equals(class_1937.field_25179)) {
            return false;
        }

        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }

        class_3218 glassOcean = server.method_3847(GLASS_OCEAN_KEY);
        if (glassOcean == null) {
            return false;
        }

        // nextDouble gives [0, 1), so each coordinate falls in [-4000, 4000); for example 0.75
        // gives (0.25) * 8000 = 2000.
        double randomX = (player.method_6051().method_43058() - 0.5D) * 8000.0D;
        double randomZ = (player.method_6051().method_43058() - 0.5D) * 8000.0D;

        // Load the chunk at the destination ahead of the teleport
        glassOcean.method_22350(class_2338.method_49637(randomX, GLASS_OCEAN_Y, randomZ));
        // Saved before anything else so a later call can reuse the same point even if this
        // encounter never reaches the teleport.
        rememberSpawnPosition(player, randomX, randomZ);
        FTBQuestsUtils.completeTask(player, INITIAL_TASK_ID);
        HasturianTeleport.playSound(player);
        // First action happens 40 ticks from now; tickServer decrements before checking.
        ACTIVE_ENCOUNTERS.put(player.method_5667(), new EncounterState(randomX, randomZ, EncounterStep.DIALOGUE_1, INITIAL_DELAY_TICKS));
        return true;
    }

    /**
     * Each tick costs one decrement per entry, and a step runs only on the tick its delay reaches
     * zero; removal goes through the iterator so the map can shrink during the loop.
     */
    private static void tickServer(MinecraftServer server) {
        if (ACTIVE_ENCOUNTERS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, EncounterState>> iterator = ACTIVE_ENCOUNTERS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, EncounterState> entry = iterator.next();
            // A player no longer on the server drops the whole encounter; reaching the teleport
            // again needs a new tryStart.
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }

            EncounterState state = entry.getValue();
            // A delay of 40 runs the step on the 40th tick; a delay of zero runs it on the current
            // tick.
            if (state.delayTicks > 0) {
                state.delayTicks--;
                if (state.delayTicks > 0) {
                    continue;
                }
            }

            switch (state.step) {
                case DIALOGUE_1 -> {
                    sendDialogue(player, "dialogue.gumas.1", SoundRegistry.GUMAS_1);
                    // Waits the line's 120 ticks plus a 20-tick pause, 140 in all, before the next
                    // line.
                    state.advance(EncounterStep.DIALOGUE_2, DIALOGUE_1_DURATION_TICKS + ONE_SECOND_TICKS);
                }
                case DIALOGUE_2 -> {
                    sendDialogue(player, "dialogue.gumas.2", SoundRegistry.GUMAS_2);
                    state.advance(EncounterStep.PRE_TELEPORT_EFFECTS, DIALOGUE_2_DURATION_TICKS);
                }
                case PRE_TELEPORT_EFFECTS -> {
                    HasturianTeleport.applyManifestation(player);
                    state.advance(EncounterStep.TELEPORT, ONE_SECOND_TICKS);
                }
                case TELEPORT -> {
                    // Uses the coordinates fixed at start, the same ones already saved to NBT.
                    teleportToGlassOcean(player, state.glassOceanX, state.glassOceanZ);
                    state.advance(EncounterStep.DIALOGUE_3, POST_TELEPORT_DELAY_TICKS);
                }
                case DIALOGUE_3 -> {
                    sendDialogue(player, "dialogue.gumas.3_1", SoundRegistry.GUMAS_3);
                    state.advance(EncounterStep.DIALOGUE_3_SPLIT, DIALOGUE_3_SPLIT_TICKS);
                }
                case DIALOGUE_3_SPLIT -> {
                    sendDialogueContinuation(player, "dialogue.gumas.3_2");
                    // 100 remaining ticks plus a 20-tick pause gives 120 before line four.
                    state.advance(EncounterStep.DIALOGUE_4, DIALOGUE_3_REMAINDER_TICKS + ONE_SECOND_TICKS);
                }
                case DIALOGUE_4 -> {
                    sendDialogue(player, "dialogue.gumas.4_1", SoundRegistry.GUMAS_4);
                    state.advance(EncounterStep.DIALOGUE_4_SPLIT, DIALOGUE_4_SPLIT_TICKS);
                }
                case DIALOGUE_4_SPLIT -> {
                    sendDialogueContinuation(player, "dialogue.gumas.4_2");
                    // 38 remaining ticks plus 10 gives 48 before the finale.
                    state.advance(EncounterStep.FINALE, DIALOGUE_4_REMAINDER_TICKS + HALF_SECOND_TICKS);
                }
                case FINALE -> {
                    playFinale(player);
                    // The finale is the last step; removing the entry ends the encounter for this
                    // player.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Lines that carry a voice clip interrupt whatever dialogue is showing, while continuations
     * below have no sound and do not interrupt, so they follow the line already playing.
     */
    private static void sendDialogue(class_3222 player, String key, class_3414 sound) {
        DialogueManager.send(player, GUMAS_SPEAKER, DialogueLine.translatable(key).withSound(sound).interrupting());
    }

    private static void sendDialogueContinuation(class_3222 player, String key) {
        DialogueManager.send(player, GUMAS_SPEAKER, DialogueLine.translatable(key));
    }

    /**
     * Returns false when either coordinate is missing, leaving the player where they are.
     */
    private static boolean tryTeleportToSavedSpawn(class_3222 player) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        if (data.method_10545(NBT_GUMAS_SPAWN_X) && data.method_10545(NBT_GUMAS_SPAWN_Z)) {
            teleportToGlassOcean(player, data.method_10574(NBT_GUMAS_SPAWN_X), data.method_10574(NBT_GUMAS_SPAWN_Z));
            return true;
        }

        return false;
    }

    /**
     * Gives up silently if the server or dimension is missing. The destination chunk is loaded and
     * the waystone placed before moving the player, with zero velocity and zero yaw and pitch.
     */
    private static void teleportToGlassOcean(class_3222 player, double x, double z) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        class_3218 glassOcean = server.method_3847(GLASS_OCEAN_KEY);
        if (glassOcean == null) {
            return;
        }

        class_2338 spawnPos = class_2338.method_49637(x, GLASS_OCEAN_Y, z);
        glassOcean.method_22350(spawnPos);
        placeEmergencyWaystone(glassOcean, spawnPos);

        class_5454 target = new class_5454(new class_243(x, GLASS_OCEAN_Y, z), class_243.field_1353, 0.0F, 0.0F);
        FabricDimensions.teleport(player, glassOcean, target);
    }

    /**
     * Does nothing when the waystone block is not in the block registry.
     */
    private static void placeEmergencyWaystone(class_3218 glassOcean, class_2338 spawnPos) {
        class_2960 waystoneId = new class_2960("fwaystones", "end_stone_brick_waystone");
        if (class_7923.field_41175.method_17966(waystoneId).isEmpty()) {
            return;
        }

        class_2248 waystone = class_7923.field_41175.method_10223(waystoneId);
        // Two blocks east of the arrival point at fixed height 63, ignoring the terrain there.
        class_2338 waystonePos = new class_2338(spawnPos.method_10263() + 2, 63, spawnPos.method_10260());

        glassOcean.method_8501(waystonePos, waystone.method_9564());
        // Notifies the block above the new waystone of the change, with the waystone as the
        // source.
        glassOcean.method_8492(waystonePos.method_10084(), waystone, waystonePos);
    }

    private static void playFinale(class_3222 player) {
        HasturianTeleport.applyManifestation(player);
        spawnGumasBehindPlayer(player);
    }

    /**
     * Skips the spawn if the entity type id is unknown or the entity cannot be created for the
     * player's world.
     */
    private static void spawnGumasBehindPlayer(class_3222 player) {
        class_1299<?> entityType = class_1299.method_5898("sbprom:hasturmagus").orElse(null);
        if (entityType == null) {
            return;
        }

        class_1297 entity = entityType.method_5883(player.method_51469());
        if (entity == null) {
            return;
        }

        // Offset opposite to the direction the player is facing
        double yawRadians = Math.toRadians(player.method_36454());
        // With yaw 0 the offset is (0, -5); with yaw 90 it is (+5, 0). Either way it is five
        // blocks opposite the look direction.
        double spawnX = player.method_23317() + (Math.sin(yawRadians) * GUMAS_SPAWN_DISTANCE);
        double spawnZ = player.method_23321() - (Math.cos(yawRadians) * GUMAS_SPAWN_DISTANCE);

        // The boss takes the player's own yaw and pitch, so it faces the same way as the player,
        // towards the player's back.
        entity.method_5808(spawnX, player.method_23318(), spawnZ, player.method_36454(), player.method_36455());
        player.method_51469().method_8649(entity);
        // Only the latest boss is remembered; a second finale overwrites the stored UUID.
        rememberSpawnedBoss(player, entity);
    }

    /**
     * Reads, edits and writes back the whole custom compound so other keys stored there survive.
     */
    private static void rememberSpawnPosition(class_3222 player, double x, double z) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        data.method_10549(NBT_GUMAS_SPAWN_X, x);
        data.method_10549(NBT_GUMAS_SPAWN_Z, z);
        CustomDataHelper.setCustomData(player, data);
    }

    private static void rememberSpawnedBoss(class_3222 player, class_1297 boss) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        data.method_25927(NBT_GUMAS_BOSS_UUID, boss.method_5667());
        CustomDataHelper.setCustomData(player, data);
    }

    /**
     * Restores the stored boss to full health when a player dies near it in the glass ocean and no
     * other living non-spectator player is within 64 blocks of the boss. Any failed lookup or
     * check ends the method quietly.
     */
    private static void maybeResetGumasAfterPlayerDeath(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        class_2487 data = CustomDataHelper.getCustomData(player);
        if (!data.method_25928(NBT_GUMAS_BOSS_UUID)) {
            return;
        }

        class_3218 glassOcean = server.method_3847(GLASS_OCEAN_KEY);
        if (glassOcean == null) {
            return;
        }

        // Yields nothing if the boss is gone or unloaded, and living-entity casting excludes
        // non-living matches.
        class_1297 bossEntity = glassOcean.method_14190(data.method_25926(NBT_GUMAS_BOSS_UUID));
        if (!(bossEntity instanceof class_1309 livingBoss)) {
            return;
        }

        // Dying in another dimension never resets the boss.
        if (!player.method_37908().method_27983().equals(GLASS_OCEAN_KEY)) {
            return;
        }

        // Strictly beyond 4096 squared blocks, about 64 blocks, counts as too far; exactly 64
        // still resets.
        if (player.method_5649(bossEntity.method_23317(), bossEntity.method_23318(), bossEntity.method_23321()) > GUMAS_RESET_RADIUS_SQUARED) {
            return;
        }

        if (hasNearbyAlivePlayers(glassOcean, livingBoss)) {
            return;
        }

        // Heals to maximum health rather than respawning, so the same UUID stays valid for the
        // next death.
        livingBoss.method_6033(livingBoss.method_6063());
    }

    /**
     * True as soon as one alive, non-spectator player in the world is within the reset radius of
     * the boss; an empty player list gives false.
     */
    private static boolean hasNearbyAlivePlayers(class_3218 world, class_1309 reference) {
        for (class_3222 nearbyPlayer : world.method_18456()) {
            if (nearbyPlayer.method_5805() && !nearbyPlayer.method_7325()
                    && nearbyPlayer.method_5858(reference) <= GUMAS_RESET_RADIUS_SQUARED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Steps in the order tickServer walks them; each case sets the next step, FINALE ends the
     * sequence.
     */
    private enum EncounterStep {
        DIALOGUE_1,
        DIALOGUE_2,
        PRE_TELEPORT_EFFECTS,
        TELEPORT,
        DIALOGUE_3,
        DIALOGUE_3_SPLIT,
        DIALOGUE_4,
        DIALOGUE_4_SPLIT,
        FINALE
    }

    /**
     * Mutable per-player progress; the coordinates are fixed at creation while step and delay
     * change through advance.
     */
    private static final class EncounterState {
        private final double glassOceanX;
        private final double glassOceanZ;
        private EncounterStep step;
        private int delayTicks;

        private EncounterState(double glassOceanX, double glassOceanZ, EncounterStep step, int delayTicks) {
            this.glassOceanX = glassOceanX;
            this.glassOceanZ = glassOceanZ;
            this.step = step;
            this.delayTicks = delayTicks;
        }

        /**
         * Sets both at once so a step never runs with a stale delay; the delay counts from the
         * next tick.
         */
        private void advance(EncounterStep step, int delayTicks) {
            this.step = step;
            this.delayTicks = delayTicks;
        }
    }
}
