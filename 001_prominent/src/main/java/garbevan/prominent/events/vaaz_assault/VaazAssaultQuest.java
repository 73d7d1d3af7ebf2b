/*
 * Runs a multi-phase quest for players inside a Vaaz assault instance dimension. The phases are:
 * kill eight cultists, cross a forcefield into the throne room, defeat Amagul, sit through a
 * blacked-out teleport, hear a three-part dialogue, then a time-skip fade that finishes the quest
 * and moves the player to the present-day Vaaz dimension. The questing framework calls tick for
 * the player, and tick dispatches on the stored phase. Each phase handler either rebuilds and
 * sends the HUD objective list or, when its condition is met, advances the phase and calls the
 * next handler directly, so the change shows in the same tick. Per-player state lives in
 * QuestProgress (phase, counters, timers, objectives, dialogue sequences), while the
 * Amagul-defeated flag is kept per world in VaazAssaultState. The static hooks recordCultistKill
 * and recordAmagulDefeat feed events in from entity code and can start the quest on the spot if it
 * is not yet active.
 */
package garbevan.prominent.events.vaaz_assault;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.api.questing.QuestDefinition;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.dialogue.DialogueHeads;
import garbevan.prominent.dialogue.DialogueManager;
import garbevan.prominent.dialogue.DialogueSpeaker;
import garbevan.prominent.dialogue.TimedDialogue;
import garbevan.prominent.entity.AmagulEntity;
import garbevan.prominent.mixin.entity.EntityVelocityAccessor;
import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.registry.SoundRegistry;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.utils.VaazDimensionUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

import org.jetbrains.annotations.Nullable;

/**
 * Singleton quest definition: the private constructor and INSTANCE mean the static hooks and the
 * registered definition share one object, so the onStarted calls made from the hooks run on the
 * same instance the framework holds.
 */
public final class VaazAssaultQuest implements QuestDefinition {
    /**
     * Identifier under which progress is stored and looked up through QuestingAPI; every
     * getProgress call in this class uses it.
     */
    public static final class_2960 QUEST_ID = new class_2960("prominent", "vaaz_assault");
    /**
     * Advancement granted in completeAssaultAndTeleport once the time-skip fade ends.
     */
    private static final class_2960 ADVANCEMENT_1000_YEARS_LATER = new class_2960("prominent", "1000_years_later");
    private static final VaazAssaultQuest INSTANCE = new VaazAssaultQuest();

    private static final String TITLE_KEY = "quest.prominent.vaaz_assault.title";
    private static final String OBJECTIVE_KILL_CULTISTS_TEXT_KEY = "quest.prominent.vaaz_assault.objective.kill_cultists";
    private static final String OBJECTIVE_REACH_THRONE_ROOM_TEXT_KEY = "quest.prominent.vaaz_assault.objective.reach_throne_room";
    private static final String OBJECTIVE_DEFEAT_AMAGUL_TEXT_KEY = "quest.prominent.vaaz_assault.objective.defeat_amagul";
    private static final String OBJECTIVE_LISTEN_TO_PLAN_TEXT_KEY = "quest.prominent.vaaz_assault.objective.listen_plan";
    private static final String OBJECTIVE_RETURN_TO_VAAZ_TEXT_KEY = "quest.prominent.vaaz_assault.objective.return_to_vaaz";

    /**
     * FTB Quests entry completed whenever the cultist objective is satisfied, both from the kill
     * counter and from the boss-defeat shortcut.
     */
    private static final String KILL_CULTISTS_FTB_QUEST_ID = "5F57F194C4A133B9";

    /**
     * Objective keys stored in QuestProgress; they are separate from the translation keys above,
     * which only label HUD rows.
     */
    private static final String OBJECTIVE_KILL_CULTISTS = "kill_cultists";
    private static final String OBJECTIVE_REACH_THRONE_ROOM = "reach_throne_room";
    private static final String OBJECTIVE_DEFEAT_AMAGUL = "defeat_amagul";
    private static final String OBJECTIVE_LISTEN_TO_PLAN = "listen_to_plan";
    private static final String COUNTER_CULTISTS_KILLED = "cultists_killed";
    /**
     * Timer names: the post-boss and time-skip timers gate teleports, while the forcefield timer
     * only throttles the warning message.
     */
    private static final String TIMER_POST_BOSS_TELEPORT = "post_boss_teleport";
    private static final String TIMER_FORCEFIELD_WARNING = "forcefield_warning";
    private static final String TIMER_TIME_SKIP = "time_skip";
    /**
     * The two FLOW sequences hold the step machine position, while the other sequences hold
     * playback state for each individual dialogue.
     */
    private static final String SEQUENCE_INTRO_FLOW = "vaaz_assault_intro_flow";
    private static final String SEQUENCE_DIALOGUE_1 = "vaaz_assault_dialogue_1";
    private static final String SEQUENCE_DIALOGUE_2 = "vaaz_assault_dialogue_2";
    private static final String SEQUENCE_PLAN_FLOW = "vaaz_assault_plan_flow";
    private static final String SEQUENCE_PLAN_DIALOGUE_1 = "vaaz_assault_plan_dialogue_1";
    private static final String SEQUENCE_PLAN_DIALOGUE_2 = "vaaz_assault_plan_dialogue_2";
    private static final String SEQUENCE_PLAN_DIALOGUE_3 = "vaaz_assault_plan_dialogue_3";

    /**
     * Phases are stored as ints in QuestProgress. Their numeric order matters, because
     * beginPostBossTransition treats any phase at or above PHASE_LISTEN_TO_PLAN as already past
     * the boss.
     */
    private static final int PHASE_KILL_CULTISTS = 0;
    private static final int PHASE_REACH_THRONE_ROOM = 1;
    private static final int PHASE_DEFEAT_AMAGUL = 2;
    private static final int PHASE_POST_BOSS_TRANSITION = 3;
    private static final int PHASE_LISTEN_TO_PLAN = 4;
    private static final int PHASE_TIME_SKIP = 5;

    /**
     * Steps of the intro flow sequence, advanced by tickIntroDialogue. INTRO_STEP_COMPLETE falls
     * into the empty default branch, so the intro never replays until onStarted clears the
     * sequence.
     */
    private static final int INTRO_STEP_INITIAL_DELAY = 0;
    private static final int INTRO_STEP_DIALOGUE_1 = 1;
    private static final int INTRO_STEP_WAIT_AFTER_DIALOGUE_1 = 2;
    private static final int INTRO_STEP_DIALOGUE_2 = 3;
    private static final int INTRO_STEP_COMPLETE = 4;

    /**
     * Steps of the plan flow sequence advanced by tickPlanDialogue; the end of the wait after
     * dialogue three is what starts the time skip.
     */
    private static final int PLAN_STEP_INITIAL_DELAY = 0;
    private static final int PLAN_STEP_DIALOGUE_1 = 1;
    private static final int PLAN_STEP_WAIT_AFTER_DIALOGUE_1 = 2;
    private static final int PLAN_STEP_DIALOGUE_2 = 3;
    private static final int PLAN_STEP_WAIT_AFTER_DIALOGUE_2 = 4;
    private static final int PLAN_STEP_DIALOGUE_3 = 5;
    private static final int PLAN_STEP_WAIT_AFTER_DIALOGUE_3 = 6;
    private static final int PLAN_STEP_COMPLETE = 7;

    /**
     * Kill target; the counter is clamped to it, so extra kills never push progress past 100
     * percent.
     */
    private static final int REQUIRED_CULTIST_KILLS = 8;
    /**
     * Delays in server ticks (20 per second in Minecraft): 40 ticks is 2 seconds before the first
     * intro line, and 8 ticks (0.4 s) separate the two intro dialogues.
     */
    private static final int INTRO_INITIAL_DELAY_TICKS = 40;
    private static final int INTRO_DIALOGUE_GAP_TICKS = 8;
    /**
     * Plan pacing: 30 ticks (1.5 s) before the first line, gaps of 10 and 20 ticks after the first
     * and second dialogues, and 20 ticks after the third before the time skip begins.
     */
    private static final int PLAN_INITIAL_DELAY_TICKS = 30;
    private static final int PLAN_DIALOGUE_1_GAP_TICKS = 10;
    private static final int PLAN_DIALOGUE_2_GAP_TICKS = 20;
    private static final int PLAN_POST_DIALOGUE_WAIT_TICKS = 20;
    /**
     * The blackout sent to the client lasts 90 ticks while the teleport fires after 45, so the
     * move to the plan location happens midway through the darkened screen.
     */
    private static final int POST_BOSS_BLACKOUT_TOTAL_TICKS = 90;
    private static final int POST_BOSS_TELEPORT_DELAY_TICKS = 45;
    private static final float POST_BOSS_BLACKOUT_FADE_SPEED = 0.5f;
    /**
     * Length of the time-skip timer; when it expires the quest finishes and the player changes
     * dimension.
     */
    private static final int FINAL_TIME_SKIP_FADE_TICKS = 40;
    /**
     * The forcefield message is sent at most once per 20 ticks while the player keeps pressing
     * against it.
     */
    private static final int FORCEFIELD_WARNING_COOLDOWN_TICKS = 20;
    private static final int SKELLAK_NAME_GRADIENT_START = 0xF76D16;
    private static final int SKELLAK_NAME_GRADIENT_END = 0x413E61;

    /**
     * Yaw values taken from the direction enum: the plan teleport faces north, while the
     * assault-start reset and the present Vaaz arrival face south.
     */
    private static final float NORTH_YAW = class_2350.field_11043.method_10144();
    private static final float SOUTH_YAW = class_2350.field_11035.method_10144();

    /**
     * HUD target while reaching the throne room. Its y also sets the lowest height the forcefield
     * snaps a player to, and its x/z are the center of the trigger radius.
     */
    private static final class_243 THRONE_ROOM_ENTRANCE = new class_243(362.0D, 33.0D, 987.0D);
    /**
     * Assault start point, used both as the HUD target for players outside the instance and as the
     * spot lava resets send players to.
     */
    private static final class_243 ASSAULT_RETURN_LOCATION = new class_243(362.5D, 37.0D, 1101.5D);
    private static final class_243 AMAGUL_LOCATION = new class_243(362.0D, 33.0D, 1021.0D);
    /**
     * Shared with the worldgen POI, so dialogue sounds and the HUD target line up with where
     * S'kellak is placed.
     */
    private static final class_243 SKELLAK_LOCATION = VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION;
    private static final class_243 PLAN_TELEPORT_LOCATION = new class_243(362.0D, 44.0D, 1005.0D);
    private static final class_243 PRESENT_VAAZ_LOCATION = new class_243(398.0D, 29.0D, 1091.0D);
    /**
     * Forcefield box: x 359 to 365 and y 30 to 40 around the doorway at z 987. Players in the box
     * within 8 blocks horizontally of the entrance and at z 986.4 or more are pushed back, and
     * those at z 986.9 or more are also snapped to z 986.15. Reaching z 988 inside the same x/y
     * box counts as passing.
     */
    private static final double FORCEFIELD_MIN_X = 359.0D;
    private static final double FORCEFIELD_MAX_X = 365.0D;
    private static final double FORCEFIELD_MIN_Y = 30.0D;
    private static final double FORCEFIELD_MAX_Y = 40.0D;
    private static final double FORCEFIELD_BARRIER_Z = 987.0D;
    private static final double FORCEFIELD_TRIGGER_RADIUS = 8.0D;
    /**
     * Squared once here so the radius check compares squared distances without a square root.
     */
    private static final double FORCEFIELD_TRIGGER_RADIUS_SQUARED = FORCEFIELD_TRIGGER_RADIUS * FORCEFIELD_TRIGGER_RADIUS;
    private static final double FORCEFIELD_SAFE_Z = 986.15D;
    private static final double FORCEFIELD_PASS_Z = 988.0D;
    /**
     * Z velocity applied on each blocked tick, pointing toward lower z, away from the throne room.
     */
    private static final double FORCEFIELD_PUSH_Z = -0.85D;

    private VaazAssaultQuest() {
    }

    /**
     * Must run during initialisation so the framework can call shouldStart, onStarted and tick for
     * this quest.
     */
    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    /**
     * Each cultist death credits every non-spectator player in that world, not only the killer.
     * Players outside an assault dimension are filtered out in creditCultistKill by isInAssault.
     */
    public static void recordCultistKill(class_3218 world) {
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325()) {
                continue;
            }
            creditCultistKill(player);
        }
    }

    /**
     * If the quest is not active yet, the kill starts it the same way the framework would, but a
     * completed quest is left alone. Kills only count during PHASE_KILL_CULTISTS.
     */
    private static void creditCultistKill(class_3222 player) {
        if (player == null || !isInAssault(player)) {
            return;
        }

        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (!progress.isActive()) {
            if (progress.isCompleted()) {
                return;
            }
            progress.reset();
            progress.start();
            INSTANCE.onStarted(player, progress);
        }

        if (progress.getPhase() != PHASE_KILL_CULTISTS) {
            return;
        }

        // Increment capped at 8: with 7 recorded, this kill sets 8, and syncCultistObjective moves
        // the phase to reaching the throne room. A ninth kill is never counted because the phase
        // has already changed.
        int cultistsKilled = Math.min(REQUIRED_CULTIST_KILLS, progress.getCounter(COUNTER_CULTISTS_KILLED) + 1);
        progress.setCounter(COUNTER_CULTISTS_KILLED, cultistsKilled);
        syncCultistObjective(player, progress);
        // Saved explicitly because this runs from an entity event rather than from the quest tick.
        progress.save();
    }

    /**
     * Sets the per-world defeated flag first, so participants who are not online now can still
     * advance later, because tickDefeatAmagul reads the flag for whatever world the player is in.
     */
    public static void recordAmagulDefeat(AmagulEntity amagul, @Nullable class_3222 killingPlayer) {
        if (amagul == null || !(amagul.method_37908() instanceof class_3218 world)) {
            return;
        }

        // Kills outside an assault instance dimension are ignored.
        if (!VaazDimensionUtils.isVaazAssaultInstanceDimension(world.method_27983().method_29177())) {
            return;
        }

        VaazAssaultState.get(world).setAmagulDefeated(true);

        // Union of tracked participants and the killer; the set ignores a killer already listed,
        // so nobody is advanced or rewarded twice.
        Set<UUID> participantIds = new LinkedHashSet<>(amagul.getParticipantPlayerIds());
        if (killingPlayer != null) {
            participantIds.add(killingPlayer.method_5667());
        }

        for (UUID participantId : participantIds) {
            // Lookup is server-wide by UUID; players who are not online come back null and are
            // skipped.
            class_3222 player = world.method_8503().method_3760().method_14602(participantId);
            if (player != null) {
                advanceAfterAmagulDefeat(player);
                grantBrokenCultistMark(player);
            }
        }
    }

    /**
     * Creative players get nothing, and a player already holding a mark in the main inventory or
     * ender chest is not given another.
     */
    private static void grantBrokenCultistMark(class_3222 player) {
        if (player.method_7337()) {
            return;
        }

        // Checks both the player inventory and the ender chest
        if (hasBrokenCultistMark(player.method_31548())
                || hasBrokenCultistMark(player.method_7274())) {
            return;
        }

        // The mark is bound to this player before it is handed out.
        class_1799 relic = new class_1799(ItemRegistry.BROKEN_CULTIST_MARK);
        Soulbound.soulbind(relic, player);

        // The name is read before insertion, since inserting can consume the stack. If the
        // inventory cannot take the stack, it is dropped at the player instead.
        class_2561 relicName = relic.method_7964();
        if (!player.method_31548().method_7394(relic)) {
            player.method_7328(relic, false);
        }

        // Chat message built from the item name followed by a coloured translated suffix.
        player.method_7353(class_2561.method_43473()
                .method_10852(relicName)
                .method_10852(class_2561.method_43471("message.prominent.soulbound.now_owned")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1065))), false);
    }

    /**
     * Scans every slot and returns on the first matching item, whatever its count.
     */
    private static boolean hasBrokenCultistMark(class_1263 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_31574(ItemRegistry.BROKEN_CULTIST_MARK)) {
                return true;
            }
        }

        return false;
    }

    public static class_2960 getQuestIdentifier() {
        return QUEST_ID;
    }

    /**
     * True only while progress is active and not completed; a null player counts as inactive.
     */
    public static boolean isEventActive(class_3222 player) {
        if (player == null) {
            return false;
        }

        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        return progress.isActive() && !progress.isCompleted();
    }

    /**
     * True once the boss objective is done, and still true after the whole quest completes.
     */
    public static boolean hasDefeatedAmagul(class_3222 player) {
        if (player == null) {
            return false;
        }

        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        return progress.isCompleted() || progress.isObjectiveCompleted(OBJECTIVE_DEFEAT_AMAGUL);
    }

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        // Starts only inside an assault instance dimension and never restarts a completed quest.
        return !progress.isCompleted() && isInAssault(player);
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        // Resets all per-run state, so a start after reset() begins at the first phase with no
        // leftover timers, objectives or dialogue positions.
        progress.setPhase(PHASE_KILL_CULTISTS);
        progress.setCounter(COUNTER_CULTISTS_KILLED, 0);
        progress.setObjectiveCompleted(OBJECTIVE_KILL_CULTISTS, false);
        progress.setObjectiveCompleted(OBJECTIVE_REACH_THRONE_ROOM, false);
        progress.setObjectiveCompleted(OBJECTIVE_DEFEAT_AMAGUL, false);
        progress.setObjectiveCompleted(OBJECTIVE_LISTEN_TO_PLAN, false);
        progress.clearTimer(TIMER_POST_BOSS_TELEPORT);
        progress.clearTimer(TIMER_FORCEFIELD_WARNING);
        progress.clearTimer(TIMER_TIME_SKIP);
        clearIntroDialogueState(progress);
        clearPlanDialogueState(progress);
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        // Inactive progress clears the HUD so no stale quest stays on screen.
        if (!progress.isActive()) {
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        // Outside the instance the player only sees a return objective. The target points at the
        // instance the player is still an unfinished participant of, falling back to the default
        // assault phase dimension when none is found.
        if (!isInAssault(player)) {
            QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
            quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_RETURN_TO_VAAZ_TEXT_KEY), false));
            class_2960 instanceId = VaazAssaultInstances.worldIdForUnfinishedParticipant(player.method_5667());
            quest.setTarget(
                    ASSAULT_RETURN_LOCATION.field_1352,
                    ASSAULT_RETURN_LOCATION.field_1351,
                    ASSAULT_RETURN_LOCATION.field_1350,
                    instanceId != null ? instanceId.toString() : VaazPOI.ASSAULT_PHASE_VAAZ.method_29177().toString()
            );
            QuestingAPI.sendQuestToPlayer(player, quest);
            return;
        }

        // Survival-like players caught in lava are sent back to the assault start
        if (player.method_5771() && player.field_13974.method_14257().method_8388()) {
            // The reset happens before the phase handlers, so they see the new position in the
            // same tick.
            resetToAssaultStart(player);
        }

        // The intro dialogue runs alongside whichever phase is active, so fast progress does not
        // cut it short; once its flow reaches the complete step it does nothing.
        tickIntroDialogue(player, progress);

        // Unknown phase values fall back to the cultist handler.
        switch (progress.getPhase()) {
            case PHASE_KILL_CULTISTS -> tickKillCultists(player, progress);
            case PHASE_REACH_THRONE_ROOM -> tickReachThroneRoom(player, progress);
            case PHASE_DEFEAT_AMAGUL -> tickDefeatAmagul(player, progress);
            case PHASE_POST_BOSS_TRANSITION -> tickPostBossTransition(player, progress);
            case PHASE_LISTEN_TO_PLAN -> tickListenToPlan(player, progress);
            case PHASE_TIME_SKIP -> tickTimeSkipTransition(player, progress);
            default -> tickKillCultists(player, progress);
        }
    }

    /**
     * Counts down the warning cooldown and rechecks the counter first. If that moved the phase on,
     * control passes straight to the throne room handler, so the HUD updates in this tick.
     */
    private static void tickKillCultists(class_3222 player, QuestProgress progress) {
        progress.tickTimer(TIMER_FORCEFIELD_WARNING);
        syncCultistObjective(player, progress);

        if (progress.getPhase() != PHASE_KILL_CULTISTS) {
            tickReachThroneRoom(player, progress);
            return;
        }

        // The forcefield is only enforced while cultists remain.
        enforceThroneRoomForcefield(player, progress);

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        // HUD shows progress as a percentage, e.g. 3 of 8 kills gives 38.
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43469(OBJECTIVE_KILL_CULTISTS_TEXT_KEY, getCultistProgressPercent(progress)),
                false
        ));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickReachThroneRoom(class_3222 player, QuestProgress progress) {
        // Reaching z 988 inside the doorway box completes the step and hands off to the boss
        // handler at once.
        if (hasPassedThroneRoomForcefield(player.method_19538())) {
            progress.completeObjective(OBJECTIVE_REACH_THRONE_ROOM);
            progress.setPhase(PHASE_DEFEAT_AMAGUL);
            tickDefeatAmagul(player, progress);
            return;
        }

        QuestData quest = baseQuest(progress);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_REACH_THRONE_ROOM_TEXT_KEY), false));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_DEFEAT_AMAGUL_TEXT_KEY), false));
        // The target dimension is the player's current world, since each assault instance is its
        // own dimension.
        quest.setTarget(
                THRONE_ROOM_ENTRANCE.field_1352,
                THRONE_ROOM_ENTRANCE.field_1351,
                THRONE_ROOM_ENTRANCE.field_1350,
                currentDimensionId(player)
        );
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickDefeatAmagul(class_3222 player, QuestProgress progress) {
        // The world-level flag lets a player who missed the kill event, for example by being
        // offline at the time, advance when they next tick in that instance.
        if (VaazAssaultState.get(player.method_51469()).isAmagulDefeated()) {
            progress.completeObjective(OBJECTIVE_REACH_THRONE_ROOM);
            progress.completeObjective(OBJECTIVE_DEFEAT_AMAGUL);
            // beginPostBossTransition guards against repeats, so this call and the one from
            // advanceAfterAmagulDefeat do not restart the blackout.
            beginPostBossTransition(player, progress);
            tickPostBossTransition(player, progress);
            return;
        }

        QuestData quest = baseQuest(progress);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_REACH_THRONE_ROOM_TEXT_KEY), true));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_DEFEAT_AMAGUL_TEXT_KEY), false));
        quest.setTarget(
                AMAGUL_LOCATION.field_1352,
                AMAGUL_LOCATION.field_1351,
                AMAGUL_LOCATION.field_1350,
                currentDimensionId(player)
        );
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickPostBossTransition(class_3222 player, QuestProgress progress) {
        // When the 45-tick timer runs out, the player is moved and the plan phase takes over in
        // the same tick.
        if (progress.tickTimer(TIMER_POST_BOSS_TELEPORT)) {
            teleportToPlanLocation(player);
            progress.setPhase(PHASE_LISTEN_TO_PLAN);
            tickListenToPlan(player, progress);
            return;
        }

        QuestData quest = baseQuest(progress);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_REACH_THRONE_ROOM_TEXT_KEY), true));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_DEFEAT_AMAGUL_TEXT_KEY), true));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    /**
     * Runs the plan dialogue first. Its last step can switch the phase to the time skip, in which
     * case the time-skip handler draws the HUD instead.
     */
    private static void tickListenToPlan(class_3222 player, QuestProgress progress) {
        tickPlanDialogue(player, progress);

        if (progress.getPhase() == PHASE_TIME_SKIP) {
            tickTimeSkipTransition(player, progress);
            return;
        }

        QuestData quest = baseQuest(progress);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_REACH_THRONE_ROOM_TEXT_KEY), true));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_DEFEAT_AMAGUL_TEXT_KEY), true));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43471(OBJECTIVE_LISTEN_TO_PLAN_TEXT_KEY),
                progress.isObjectiveCompleted(OBJECTIVE_LISTEN_TO_PLAN)
        ));
        // The waypoint to S'kellak is dropped once the plan has been heard.
        if (!progress.isObjectiveCompleted(OBJECTIVE_LISTEN_TO_PLAN)) {
            quest.setTarget(
                    SKELLAK_LOCATION.field_1352,
                    SKELLAK_LOCATION.field_1351,
                    SKELLAK_LOCATION.field_1350,
                    currentDimensionId(player)
            );
        }
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickTimeSkipTransition(class_3222 player, QuestProgress progress) {
        // Expiry finishes everything; until then, the HUD shows all objectives done during the
        // fade.
        if (progress.tickTimer(TIMER_TIME_SKIP)) {
            completeAssaultAndTeleport(player, progress);
            return;
        }

        QuestData quest = baseQuest(progress);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_REACH_THRONE_ROOM_TEXT_KEY), true));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_DEFEAT_AMAGUL_TEXT_KEY), true));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJECTIVE_LISTEN_TO_PLAN_TEXT_KEY), true));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    /**
     * Every phase after the first starts from this list, with the cultist row already checked.
     */
    private static QuestData baseQuest(QuestProgress progress) {
        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43469(OBJECTIVE_KILL_CULTISTS_TEXT_KEY, getCultistProgressPercent(progress)),
                true
        ));
        return quest;
    }

    /**
     * Either a completed objective or a counter at 8 counts as cleared, and the counter is then
     * pinned to 8 so the percentage reads 100. The phase only moves forward out of the cultist
     * phase, never back from a later one.
     */
    private static void syncCultistObjective(class_3222 player, QuestProgress progress) {
        int cultistsKilled = Math.min(REQUIRED_CULTIST_KILLS, progress.getCounter(COUNTER_CULTISTS_KILLED));
        boolean cultistsCleared = progress.isObjectiveCompleted(OBJECTIVE_KILL_CULTISTS)
                || cultistsKilled >= REQUIRED_CULTIST_KILLS;
        if (!cultistsCleared) {
            return;
        }

        progress.setCounter(COUNTER_CULTISTS_KILLED, REQUIRED_CULTIST_KILLS);
        completeKillCultistsObjective(player, progress);
        if (progress.getPhase() == PHASE_KILL_CULTISTS) {
            progress.setPhase(PHASE_REACH_THRONE_ROOM);
        }
    }

    /**
     * The local objective is completed once, but FTB quest completion is requested on each call,
     * even when the local objective was already done.
     */
    private static void completeKillCultistsObjective(class_3222 player, QuestProgress progress) {
        if (!progress.isObjectiveCompleted(OBJECTIVE_KILL_CULTISTS)) {
            progress.completeObjective(OBJECTIVE_KILL_CULTISTS);
        }
        FTBQuestsUtils.completeQuest(player, KILL_CULTISTS_FTB_QUEST_ID);
    }

    private static void beginPostBossTransition(class_3222 player, QuestProgress progress) {
        // Does nothing once the plan phase or later is reached. Inside the transition, an existing
        // timer means the blackout was already sent, so only the velocity is cleared again.
        if (progress.getPhase() >= PHASE_LISTEN_TO_PLAN) {
            return;
        }

        if (progress.getPhase() != PHASE_POST_BOSS_TRANSITION || !progress.hasTimer(TIMER_POST_BOSS_TELEPORT)) {
            progress.setPhase(PHASE_POST_BOSS_TRANSITION);
            progress.setTimer(TIMER_POST_BOSS_TELEPORT, POST_BOSS_TELEPORT_DELAY_TICKS);
            // The 90 total ticks and the 0.5 fade speed are passed straight to the client.
            ProminentNetworking.sendScreenBlackout(
                    player.field_13987,
                    false,
                    POST_BOSS_BLACKOUT_TOTAL_TICKS,
                    POST_BOSS_BLACKOUT_FADE_SPEED
            );
        }

        // Velocity is zeroed on every call and pushed to the client, so the player stops moving
        // during the fade.
        player.method_18799(class_243.field_1353);
        syncVelocity(player);
    }

    private static void beginTimeSkipTransition(class_3222 player, QuestProgress progress) {
        // Keeps repeated calls from restarting the 40-tick timer or resending the client effect.
        if (progress.getPhase() == PHASE_TIME_SKIP && progress.hasTimer(TIMER_TIME_SKIP)) {
            return;
        }

        progress.setPhase(PHASE_TIME_SKIP);
        progress.setTimer(TIMER_TIME_SKIP, FINAL_TIME_SKIP_FADE_TICKS);
        ProminentNetworking.sendVaazAssaultTimeSkip(player.field_13987);
        player.method_18799(class_243.field_1353);
        syncVelocity(player);
    }

    private static void completeAssaultAndTeleport(class_3222 player, QuestProgress progress) {
        // Rewards and progress are finalised before the teleport, so they apply even if
        // teleportToPresentVaaz returns early because the target world is unavailable.
        AdvancementUtils.grantAdvancement(player, ADVANCEMENT_1000_YEARS_LATER);
        FTBQuestsUtils.completeQuest(player, "687B5493A610056A");
        FTBQuestsUtils.completeQuest(player, "7BFDABFDF6FB2206");
        progress.finish();
        QuestingAPI.clearQuestForPlayer(player);
        // The instance tracker is notified about this participant before the player leaves the
        // dimension.
        VaazAssaultInstances.onParticipantCompleted(player);
        teleportToPresentVaaz(player);
    }

    /**
     * Boss-defeat shortcut: it starts the quest if needed, then forces the cultist, throne room
     * and boss objectives complete regardless of the current phase. A participant who never
     * crossed the forcefield therefore still moves on to the post-boss transition.
     */
    private static void advanceAfterAmagulDefeat(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (!progress.isActive()) {
            if (progress.isCompleted()) {
                return;
            }

            progress.reset();
            progress.start();
            INSTANCE.onStarted(player, progress);
        }

        progress.setCounter(COUNTER_CULTISTS_KILLED, REQUIRED_CULTIST_KILLS);
        completeKillCultistsObjective(player, progress);
        progress.completeObjective(OBJECTIVE_REACH_THRONE_ROOM);
        progress.completeObjective(OBJECTIVE_DEFEAT_AMAGUL);
        beginPostBossTransition(player, progress);
        // Saved explicitly because this runs from the boss defeat handler, not the quest tick.
        progress.save();
    }

    /**
     * Step machine over the intro flow sequence. Step 0 arms a 40-tick delay. Step 1 counts it
     * down and, only once it reaches zero, plays dialogue one until tickTimedDialogue reports it
     * finished. Then comes an 8-tick gap, then dialogue two. The short-circuit && means dialogue
     * one is not ticked while the delay is still running.
     */
    private static void tickIntroDialogue(class_3222 player, QuestProgress progress) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQUENCE_INTRO_FLOW);
        switch (sequence.getStep()) {
            case INTRO_STEP_INITIAL_DELAY -> {
                sequence.setDelay(INTRO_INITIAL_DELAY_TICKS);
                sequence.setStep(INTRO_STEP_DIALOGUE_1);
            }
            case INTRO_STEP_DIALOGUE_1 -> {
                if (sequence.tickDelay() == 0
                        && DialogueManager.tickTimedDialogue(
                                player,
                                DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_1),
                                buildDialogueOne()
                        )) {
                    sequence.setDelay(INTRO_DIALOGUE_GAP_TICKS);
                    sequence.setStep(INTRO_STEP_WAIT_AFTER_DIALOGUE_1);
                }
            }
            case INTRO_STEP_WAIT_AFTER_DIALOGUE_1 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(INTRO_STEP_DIALOGUE_2);
                }
            }
            case INTRO_STEP_DIALOGUE_2 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_2),
                        buildDialogueTwo()
                )) {
                    // Per-dialogue playback state is discarded once both finish, while the flow
                    // sequence stays at the complete step.
                    clearIntroDialogueTracks(progress);
                    sequence.setStep(INTRO_STEP_COMPLETE);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Same pattern as the intro with three dialogues: a 30-tick lead-in, dialogue one (11 s), a
     * 10-tick gap, dialogue two (19.5 s), a 20-tick gap, and dialogue three (10.5 s). The
     * objective then completes, and a final 20-tick wait starts the time skip.
     */
    private static void tickPlanDialogue(class_3222 player, QuestProgress progress) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQUENCE_PLAN_FLOW);
        switch (sequence.getStep()) {
            case PLAN_STEP_INITIAL_DELAY -> {
                sequence.setDelay(PLAN_INITIAL_DELAY_TICKS);
                sequence.setStep(PLAN_STEP_DIALOGUE_1);
            }
            case PLAN_STEP_DIALOGUE_1 -> {
                if (sequence.tickDelay() == 0
                        && DialogueManager.tickTimedDialogue(
                                player,
                                DialogueManager.timedDialogue(progress, SEQUENCE_PLAN_DIALOGUE_1),
                                buildPlanDialogueOne()
                        )) {
                    sequence.setDelay(PLAN_DIALOGUE_1_GAP_TICKS);
                    sequence.setStep(PLAN_STEP_WAIT_AFTER_DIALOGUE_1);
                }
            }
            case PLAN_STEP_WAIT_AFTER_DIALOGUE_1 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(PLAN_STEP_DIALOGUE_2);
                }
            }
            case PLAN_STEP_DIALOGUE_2 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_PLAN_DIALOGUE_2),
                        buildPlanDialogueTwo()
                )) {
                    sequence.setDelay(PLAN_DIALOGUE_2_GAP_TICKS);
                    sequence.setStep(PLAN_STEP_WAIT_AFTER_DIALOGUE_2);
                }
            }
            case PLAN_STEP_WAIT_AFTER_DIALOGUE_2 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(PLAN_STEP_DIALOGUE_3);
                }
            }
            case PLAN_STEP_DIALOGUE_3 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_PLAN_DIALOGUE_3),
                        buildPlanDialogueThree()
                )) {
                    // The objective is marked done before the final wait, so the HUD check mark
                    // shows during those 20 ticks.
                    progress.completeObjective(OBJECTIVE_LISTEN_TO_PLAN);
                    clearPlanDialogueTracks(progress);
                    sequence.setDelay(PLAN_POST_DIALOGUE_WAIT_TICKS);
                    sequence.setStep(PLAN_STEP_WAIT_AFTER_DIALOGUE_3);
                }
            }
            case PLAN_STEP_WAIT_AFTER_DIALOGUE_3 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(PLAN_STEP_COMPLETE);
                    // The step is set to complete before the time skip starts, so later ticks fall
                    // into the empty default branch.
                    beginTimeSkipTransition(player, progress);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Total lengths are in seconds, and each splitSeconds value is the offset at which that line
     * appears; e.g. dialogue one shows its second line at 6.9 s of 13. Voice audio is anchored at
     * S'kellak's throne room position.
     */
    private static TimedDialogue buildDialogueOne() {
        return TimedDialogue.builderSeconds(createSkellakTelepathicSpeaker(), 13.0D)
                .sound(SoundRegistry.ASSAULT_SKELLAK_1, SKELLAK_LOCATION)
                .interrupting()
                .splitSeconds(0.5D, "dialogue.skellak.assault.1_1")
                .splitSeconds(6.9D, "dialogue.skellak.assault.1_2")
                .build();
    }

    /**
     * Both intro dialogues use the telepathic variant of the speaker.
     */
    private static TimedDialogue buildDialogueTwo() {
        return TimedDialogue.builderSeconds(createSkellakTelepathicSpeaker(), 18.5D)
                .sound(SoundRegistry.ASSAULT_SKELLAK_2, SKELLAK_LOCATION)
                .interrupting()
                .splitSeconds(0.3D, "dialogue.skellak.assault.2_1")
                .splitSeconds(5.3D, "dialogue.skellak.assault.2_2")
                .splitSeconds(13.15D, "dialogue.skellak.assault.2_3")
                .build();
    }

    /**
     * The plan dialogues use the normal speaker, unlike the telepathic intro.
     */
    private static TimedDialogue buildPlanDialogueOne() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 11.0D)
                .sound(SoundRegistry.ASSAULT_END_SKELLAK_1, SKELLAK_LOCATION)
                .interrupting()
                .splitSeconds(0.5D, "dialogue.skellak.assault_end.1_1")
                .splitSeconds(2.85D, "dialogue.skellak.assault_end.1_2")
                .splitSeconds(7.05D, "dialogue.skellak.assault_end.1_3")
                .build();
    }

    /**
     * The first line is an action line styled by actionDialogueText, followed 1.1 s later by the
     * spoken lines.
     */
    private static TimedDialogue buildPlanDialogueTwo() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 19.5D)
                .sound(SoundRegistry.ASSAULT_END_SKELLAK_2, SKELLAK_LOCATION)
                .interrupting()
                .splitSeconds(0.2D, actionDialogueText("dialogue.skellak.assault_end.2_1_action"))
                .splitSeconds(1.3D, "dialogue.skellak.assault_end.2_2")
                .splitSeconds(7.7D, "dialogue.skellak.assault_end.2_3")
                .splitSeconds(14.5D, "dialogue.skellak.assault_end.2_4")
                .build();
    }

    private static TimedDialogue buildPlanDialogueThree() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 10.5D)
                .sound(SoundRegistry.ASSAULT_END_SKELLAK_3, SKELLAK_LOCATION)
                .interrupting()
                .splitSeconds(0.5D, "dialogue.skellak.assault_end.3_1")
                .splitSeconds(6.7D, "dialogue.skellak.assault_end.3_2")
                .build();
    }

    /**
     * The name is rendered as a static gradient between the two colour constants.
     */
    private static DialogueSpeaker createSkellakSpeaker() {
        return DialogueSpeaker.ally(
                TextAPI.Styles.getStaticGradient(class_2561.method_43470("S'kellak"), SKELLAK_NAME_GRADIENT_START, SKELLAK_NAME_GRADIENT_END),
                DialogueHeads.SKELLAK
        );
    }

    private static DialogueSpeaker createSkellakTelepathicSpeaker() {
        return createSkellakSpeaker().telepathic();
    }

    /**
     * Returns a styled copy of the translated text.
     */
    private static class_2561 actionDialogueText(String key) {
        return class_2561.method_43471(key)
                .method_27661()
                .method_27692(class_124.field_1056);
    }

    /**
     * Full reset including the flow step, used on start. clearIntroDialogueTracks alone keeps the
     * flow position.
     */
    private static void clearIntroDialogueState(QuestProgress progress) {
        progress.clearSequence(SEQUENCE_INTRO_FLOW);
        clearIntroDialogueTracks(progress);
    }

    private static void clearIntroDialogueTracks(QuestProgress progress) {
        progress.clearSequence(SEQUENCE_DIALOGUE_1);
        progress.clearSequence(SEQUENCE_DIALOGUE_2);
    }

    private static void clearPlanDialogueState(QuestProgress progress) {
        progress.clearSequence(SEQUENCE_PLAN_FLOW);
        clearPlanDialogueTracks(progress);
    }

    private static void clearPlanDialogueTracks(QuestProgress progress) {
        progress.clearSequence(SEQUENCE_PLAN_DIALOGUE_1);
        progress.clearSequence(SEQUENCE_PLAN_DIALOGUE_2);
        progress.clearSequence(SEQUENCE_PLAN_DIALOGUE_3);
    }

    /**
     * Only acts when the player is inside the doorway box, within 8 blocks horizontally of the
     * entrance and at z 986.4 or more. Example: at (363, 33, 987.2) the horizontal distance
     * squared is 1 + 0.04 = 1.04, under 64, and z is past 986.9, so the player is snapped back to
     * (363, 33, 986.15) and pushed.
     */
    private static void enforceThroneRoomForcefield(class_3222 player, QuestProgress progress) {
        class_243 pos = player.method_19538();
        if (!isWithinForcefieldBounds(pos) || pos.field_1350 < 986.4D) {
            return;
        }

        // Dismounting and ending elytra flight keep vehicles and gliding from carrying the player
        // through.
        if (player.method_5765()) {
            player.method_5848();
        }

        if (player.method_6128()) {
            player.method_23670();
        }

        double clampedX = clamp(pos.field_1352, FORCEFIELD_MIN_X, FORCEFIELD_MAX_X);
        // Y is raised to at least the entrance height of 33, so the snap-back never moves the
        // player lower.
        double safeY = Math.max(pos.field_1351, THRONE_ROOM_ENTRANCE.field_1351);
        if (pos.field_1350 >= 986.9D) {
            player.field_13987.method_14363(clampedX, safeY, FORCEFIELD_SAFE_Z, player.method_36454(), player.method_36455());
        }

        if (!progress.hasTimer(TIMER_FORCEFIELD_WARNING)) {
            player.method_7353(class_2561.method_43470("Finish the missing objectives to enter this zone")
                    .method_27692(class_124.field_1061), true);
            progress.setTimer(TIMER_FORCEFIELD_WARNING, FORCEFIELD_WARNING_COOLDOWN_TICKS);
        }

        // X speed is cut to 15 percent, upward speed is removed, and z is set to -0.85 to push
        // away from the door. Fall distance is reset so the push cannot add fall damage.
        player.method_18800(player.method_18798().field_1352 * 0.15D, Math.min(0.0D, player.method_18798().field_1351), FORCEFIELD_PUSH_Z);
        player.field_6017 = 0.0F;
        syncVelocity(player);
    }

    /**
     * Unlike isWithinForcefieldBounds, this has no radius check: any position in the x/y box at z
     * 988 or more counts.
     */
    private static boolean hasPassedThroneRoomForcefield(class_243 pos) {
        return pos.field_1352 >= FORCEFIELD_MIN_X
                && pos.field_1352 <= FORCEFIELD_MAX_X
                && pos.field_1351 >= FORCEFIELD_MIN_Y
                && pos.field_1351 <= FORCEFIELD_MAX_Y
                && pos.field_1350 >= FORCEFIELD_PASS_Z;
    }

    /**
     * Box check plus a horizontal radius around the entrance; y is ignored in the distance.
     */
    private static boolean isWithinForcefieldBounds(class_243 pos) {
        return pos.field_1352 >= FORCEFIELD_MIN_X
                && pos.field_1352 <= FORCEFIELD_MAX_X
                && pos.field_1351 >= FORCEFIELD_MIN_Y
                && pos.field_1351 <= FORCEFIELD_MAX_Y
                && horizontalDistanceSquared(pos, THRONE_ROOM_ENTRANCE) <= FORCEFIELD_TRIGGER_RADIUS_SQUARED;
    }

    /**
     * Same-dimension teleport to the plan spot facing north with level pitch; motion and fall
     * distance are cleared after the move.
     */
    private static void teleportToPlanLocation(class_3222 player) {
        if (player.method_5765()) {
            player.method_5848();
        }

        if (player.method_6128()) {
            player.method_23670();
        }

        player.field_13987.method_14363(
                PLAN_TELEPORT_LOCATION.field_1352,
                PLAN_TELEPORT_LOCATION.field_1351,
                PLAN_TELEPORT_LOCATION.field_1350,
                NORTH_YAW,
                0.0F
        );
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        syncVelocity(player);
    }

    /**
     * Cross-dimension move into the present Vaaz world facing south with zero velocity; does
     * nothing if the server or that world is missing.
     */
    private static void teleportToPresentVaaz(class_3222 player) {
        if (player.method_5682() == null) {
            return;
        }

        class_3218 vaazPresent = player.method_5682().method_3847(VaazPOI.PHASE_2_VAAZ);
        if (vaazPresent == null) {
            return;
        }

        if (player.method_5765()) {
            player.method_5848();
        }

        if (player.method_6128()) {
            player.method_23670();
        }

        // Load the destination chunk before teleporting
        vaazPresent.method_22350(class_2338.method_49638(PRESENT_VAAZ_LOCATION));
        class_5454 target = new class_5454(PRESENT_VAAZ_LOCATION, class_243.field_1353, SOUTH_YAW, 0.0F);
        FabricDimensions.teleport(player, vaazPresent, target);
    }

    /**
     * Flags the velocity as changed through the mixin accessor and also sends a velocity packet at
     * once, so the client applies server-set motion in this tick.
     */
    private static void syncVelocity(class_3222 player) {
        EntityVelocityAccessor velocityAccessor = (EntityVelocityAccessor) player;
        velocityAccessor.prominent$setVelocityDirty(true);
        velocityAccessor.prominent$setVelocityModified(true);
        player.field_13987.method_14364(new class_2743(player));
    }

    /**
     * Kills as a rounded percentage of 8: 1 gives 12.5, rounding to 13; 3 gives 38; and 8 gives
     * 100.
     */
    private static int getCultistProgressPercent(QuestProgress progress) {
        int cultistsKilled = Math.min(REQUIRED_CULTIST_KILLS, progress.getCounter(COUNTER_CULTISTS_KILLED));
        return Math.round((cultistsKilled * 100.0F) / REQUIRED_CULTIST_KILLS);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double horizontalDistanceSquared(class_243 from, class_243 to) {
        double dx = from.field_1352 - to.field_1352;
        double dz = from.field_1350 - to.field_1350;
        return dx * dx + dz * dz;
    }

    /**
     * Being in the assault is decided by dimension identifier alone; a null player is never in
     * one.
     */
    private static boolean isInAssault(class_3222 player) {
        return player != null && VaazDimensionUtils.isVaazAssaultInstanceDimension(player.method_37908().method_27983().method_29177());
    }

    private static String currentDimensionId(class_3222 player) {
        return player.method_37908().method_27983().method_29177().toString();
    }

    /**
     * Dismounts, ends gliding and extinguishes the player, then teleports them to the assault
     * start within the current world facing south, clearing motion and fall distance.
     */
    private static void resetToAssaultStart(class_3222 player) {
        if (player.method_5765()) {
            player.method_5848();
        }

        if (player.method_6128()) {
            player.method_23670();
        }

        player.method_5646();
        player.field_13987.method_14363(
                ASSAULT_RETURN_LOCATION.field_1352,
                ASSAULT_RETURN_LOCATION.field_1351,
                ASSAULT_RETURN_LOCATION.field_1350,
                SOUTH_YAW,
                0.0F
        );
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        syncVelocity(player);
    }
}
