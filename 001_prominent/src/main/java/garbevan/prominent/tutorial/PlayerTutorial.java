/*
 * Runs a per-player onboarding quest as a phase state machine. QuestingAPI calls tick, which
 * dispatches on the stored phase to a handler. Each handler updates objectives, advances a
 * waypoint route or a dialogue sequence, rebuilds the HUD quest with QuestingAPI.buildQuest, sends
 * it, and may move the quest to the next phase. All state lives in the player's QuestProgress
 * under QUEST_ID: phase, objectives, flags, named timers, waypoint sets and sequence steps. The
 * handlers and the static entry points for spell casts, item use and book opening all read and
 * write that same record. Phases go 0 to 6, then 8, and finishTutorial parks the quest at 9; phase
 * 2 drops back to 1 if the player walks out of the training room.
 */
package garbevan.prominent.tutorial;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.api.questing.QuestDefinition;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.api.waypoints.WaypointAPI;
import garbevan.prominent.commands.CommandRegistry;
import garbevan.prominent.dialogue.DialogueHeads;
import garbevan.prominent.dialogue.DialogueLine;
import garbevan.prominent.dialogue.DialogueManager;
import garbevan.prominent.dialogue.DialogueSpeaker;
import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.registry.SoundRegistry;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import garbevan.prominent_talents.util.TalentTree;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.spell_engine.api.event.CombatEvents;

/**
 * Single QuestDefinition instance. It keeps no per-player fields; every method works on the
 * QuestProgress it is given or looks up.
 */
public final class PlayerTutorial implements QuestDefinition {
    /**
     * Key under which QuestingAPI keeps this quest's progress; every static helper below looks the
     * record up by it.
     */
    public static final class_2960 QUEST_ID = new class_2960("prominent", "tutorial");

    private static final PlayerTutorial INSTANCE = new PlayerTutorial();
    private static final class_2960 QUEST_BOOK_ID = new class_2960("ftbquests", "book");
    /**
     * Granted in onStarted; once a player has it, shouldStart refuses.
     */
    private static final class_2960 ADVANCEMENT_WELCOME_TO_VAAZ = new class_2960("prominent", "intro/welcome_to_vaaz");
    /**
     * Granted by finishTutorial; it also makes shouldStart refuse.
     */
    private static final class_2960 ADVANCEMENT_REACHING_OVERWORLD = new class_2960("prominent", "intro/reaching_overworld");
    private static final class_2561 QUEST_TITLE = class_2561.method_43471("prominent.tutorial.1.title");
    private static final class_2561 RADIN_NAME = class_2561.method_43471("entity.prominent.radin");
    /**
     * Speaker name drawn with a fixed gradient between the two given colors.
     */
    private static final class_2561 SKELLAK_NAME = TextAPI.Styles.getStaticGradient(
            class_2561.method_43470("S'kellak"),
            0xF76D16,
            0x413E61
    );
    private static final DialogueSpeaker RADIN_SPEAKER =
            DialogueSpeaker.ally(RADIN_NAME, DialogueHeads.RADIN);
    private static final DialogueSpeaker SKELLAK_SPEAKER =
            DialogueSpeaker.ally(SKELLAK_NAME, DialogueHeads.SKELLAK);

    /**
     * Objective keys recorded in QuestProgress. Each key is completed and checked under the same
     * string, and through completeObjectiveIf a completed key keeps reading as done.
     */
    private static final String OBJ_LEAVE_TAVERN = "leave_tavern";
    private static final String OBJ_REACH_TRAINING_ROOM = "reach_training_room";
    private static final String OBJ_REACH_RACK = "reach_rack";
    private static final String OBJ_GRAB_WEAPON = "grab_weapon";
    private static final String OBJ_ATTACK_DUMMY = "attack_dummy";
    private static final String OBJ_LISTEN_TO_RADIN = "listen_to_radin";
    private static final String OBJ_LEAVE_TRAINING_ROOM = "leave_training_room";
    private static final String OBJ_ENTER_THRONE_ROOM = "enter_throne_room";
    private static final String OBJ_USE_STAIRS = "use_stairs";
    private static final String OBJ_FIND_SKELLAK = "find_skellak";
    private static final String OBJ_GET_FLAMEBORN_STONE = "get_flameborn_stone";
    private static final String OBJ_GET_QUEST_BOOK = "get_quest_book";
    private static final String OBJ_LISTEN_TO_SKELLAK = "listen_to_skellak";
    private static final String OBJ_USE_FLAMEBORN_STONE = "use_flameborn_stone";
    private static final String OBJ_OPEN_BOOK_OF_KNOWLEDGE = "open_book_of_knowledge";
    /**
     * The first flag makes removal of the training loadout happen once. The second gates both the
     * book objective in phase 8 and onQuestBookOpened.
     */
    private static final String FLAG_TRAINING_LOADOUT_CLEARED = "training_loadout_cleared";
    private static final String FLAG_BOOK_OF_KNOWLEDGE_OBJECTIVE_UNLOCKED =
            "book_of_knowledge_objective_unlocked";
    /**
     * Named countdowns stored in QuestProgress. TIMER_PHASE_TRANSITION is shared by phases 0, 2,
     * 3, 4, 5 and 6; each of the others serves one purpose.
     */
    private static final String TIMER_PHASE_TRANSITION = "phase_transition";
    private static final String TIMER_PHASE_1_COMPLETION = "phase_1_completion";
    private static final String TIMER_FLAMEBORN_REWARD = "flameborn_reward";
    private static final String TIMER_QUEST_BOOK_REWARD = "quest_book_reward";
    private static final String TIMER_OVERWORLD_ARRIVAL_SETTLE = "overworld_arrival_settle";
    private static final String TIMER_WEAPON_GUI_PROMPT = "weapon_gui_prompt";
    /**
     * Keys for WaypointAPI's visited-index sets, one per routed phase; each phase clears its set
     * when its goal is met.
     */
    private static final String WAYPOINT_PHASE_1 = "phase_1_training_room";
    private static final String WAYPOINT_PHASE_4 = "phase_4_throne_room";
    private static final String WAYPOINT_PHASE_5 = "phase_5_skellak";
    /**
     * DialogueManager sequence keys; each sequence keeps its own step, delay and reminder.
     */
    private static final String SEQ_TRAINING_ROOM = "training_room";
    private static final String SEQ_RADIN_EXIT = "radin_exit";
    private static final String SEQ_SKELLAK = "skellak_intro";

    /**
     * Boundary read by hasLeftTrainingRoom: z below 1065 or x below 430 counts as outside.
     */
    private static final double TRAINING_ROOM_EXIT_Z = 1065.0;
    private static final double TRAINING_ROOM_EXIT_X = 430.0;
    /**
     * Also the last entry of THRONE_ROOM_WAYPOINTS, so the 8-block shortcut in phase 4 marks the
     * whole route finished.
     */
    private static final class_243 THRONE_ROOM_ENTRANCE = new class_243(362.0, 33.0, 975.0);
    private static final class_243 SKELLAK_LOCATION =
            VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION;
    /**
     * Origin of Skellak's voice lines, separate from SKELLAK_LOCATION, where the stairs route
     * ends.
     */
    private static final class_243 SKELLAK_SOUND_LOCATION = new class_243(362.0, 46.0, 998.0);

    /**
     * HUD marker positions; unlike route targets they do not move as waypoints are visited.
     */
    private static final class_243 RADIN_PING_LOCATION = new class_243(438.5, 42.0, 1071.5);
    private static final class_243 SKELLAK_PING_LOCATION = new class_243(362.5, 49.25, 999.25);
    private static final class_243 RACK_LOCATION = new class_243(445.0, 39.0, 1071.0);
    private static final class_243 RACK_PING_LOCATION = new class_243(445.0, 41.5, 1071.0);
    /**
     * Three blocks from RACK_LOCATION counts as standing at the rack.
     */
    private static final double RACK_REACH_DISTANCE = 3.0;
    private static final String REACH_ICON = "default";

    private static final class_243 TAVERN_EXIT_PING_LOCATION = new class_243(386.0, 35.5, 1086.0);
    /**
     * Route from the tavern exit to the training room. Index 4, (434, 39, 1067), is the goal that
     * tickPhaseOne treats specially.
     */
    private static final List<class_243> TRAINING_ROOM_WAYPOINTS = List.of(
            new class_243(379.0, 33.0, 1078.0),
            new class_243(379.0, 33.0, 1058.0),
            new class_243(403.0, 33.0, 1041.0),
            new class_243(436.0, 33.0, 1041.0),
            new class_243(434.0, 39.0, 1067.0)
    );

    private static final List<class_243> THRONE_ROOM_WAYPOINTS = List.of(
            new class_243(434.0, 33.0, 1023.0),
            new class_243(429.0, 33.0, 989.0),
            new class_243(364.0, 33.0, 968.0),
            THRONE_ROOM_ENTRANCE
    );

    /**
     * Stairs route that ends at Skellak. Index 4, (362, 42, 1034), is the top step used for
     * OBJ_USE_STAIRS.
     */
    private static final List<class_243> THRONE_ROOM_STAIRS_WAYPOINTS = List.of(
            new class_243(362.0, 33.0, 982.0),
            new class_243(351.0, 34.0, 1013.0),
            new class_243(350.0, 37.0, 1027.0),
            new class_243(357.0, 40.0, 1039.0),
            new class_243(362.0, 42.0, 1034.0),
            SKELLAK_LOCATION
    );
    private static final double WAYPOINT_REACH_DISTANCE = 3.0;
    /**
     * Wider radius used only around THRONE_ROOM_ENTRANCE.
     */
    private static final double THRONE_ROOM_REACH_DISTANCE = 8.0;
    private static final double SKELLAK_THRONE_FLOOR_MIN_Y = 43.0;
    private static final double SKELLAK_THRONE_FLOOR_MAX_Z = 1007.0;
    private static final double SKELLAK_DETECTION_Z_DEPTH = 15.0;
    /**
     * Evaluates to 1007 - 15 = 992, giving the z band 992..1007 checked by isNearSkellak.
     */
    private static final double SKELLAK_THRONE_FLOOR_MIN_Z =
            SKELLAK_THRONE_FLOOR_MAX_Z - SKELLAK_DETECTION_Z_DEPTH;
    private static final double SKELLAK_DETECTION_X_RADIUS = 10.0;

    private static final float SKELLAK_DIALOGUE_VOLUME = 1.5F;
    private static final int THRONE_ROOM_STAIRS_TOP_INDEX = 4;
    /**
     * Durations are in server ticks, 20 per second, so this is a one-second pause between a
     * phase's trigger and the phase change.
     */
    private static final int PHASE_TRANSITION_DELAY_TICKS = 20;
    private static final int SKELLAK_ITEM_GRANT_DELAY_TICKS = 20;
    /**
     * Two ticks in the arrival dimension before the stone objective counts.
     */
    private static final int OVERWORLD_ARRIVAL_SETTLE_DELAY_TICKS = 2;
    /**
     * Minimum gap between openings of the weapon screen while the player stands at the rack
     * unarmed.
     */
    private static final int WEAPON_SELECTION_REOPEN_COOLDOWN_TICKS = 100;
    /**
     * Wait after Radin's first line before his second.
     */
    private static final int INITIAL_DELAY_TICKS = 165;
    /**
     * Interval at which Radin repeats his dummy reminder.
     */
    private static final int REMINDER_COOLDOWN_TICKS = 400;
    private static final int RADIN_POST_COMBAT_DURATION_TICKS = 100;
    /**
     * Each of Radin's exit lines is followed by 220 + 30 = 250 ticks.
     */
    private static final int RADIN_LONG_DIALOGUE_DURATION_TICKS = 220;
    private static final int RADIN_DIALOGUE_GAP_TICKS = 30;
    private static final int SKELLAK_DIALOGUE_GAP_TICKS = 40;
    private static final int SKELLAK_REWARD_DELAY_TICKS = 20;
    /**
     * Per-line durations for Skellak; tickSkellakSequence adds either the 40-tick gap or the
     * 20-tick reward delay to most of them.
     */
    private static final int SKELLAK_DIALOGUE_1_DURATION_TICKS = 240;
    private static final int SKELLAK_DIALOGUE_2_DURATION_TICKS = 200;
    private static final int SKELLAK_DIALOGUE_3_DURATION_TICKS = 180;
    private static final int SKELLAK_DIALOGUE_4_DURATION_TICKS = 160;
    private static final int SKELLAK_DIALOGUE_5_DURATION_TICKS = 180;
    private static final int SKELLAK_DIALOGUE_6_DURATION_TICKS = 160;
    /**
     * Preferred slots for the two rewards; if a slot cannot take the stack, giveTutorialItem falls
     * back.
     */
    private static final int FLAMEBORN_STONE_SLOT = 8;
    private static final int QUEST_BOOK_SLOT = 7;

    private PlayerTutorial() {
    }

    /**
     * Must run once during setup. It registers the definition and hooks every spell cast,
     * forwarding only casts whose caster is a class_3222, so other casters are ignored.
     */
    public static void register() {
        QuestingAPI.register(INSTANCE);
        CombatEvents.SPELL_CAST.register(args -> {
            class_1657 caster = args.caster();
            if (caster instanceof class_3222 player) {
                INSTANCE.onSpellCast(player);
            }
        });
    }

    /**
     * False whenever progress reports the quest inactive, even if the stored phase number still
     * matches.
     */
    public static boolean isInPhase(class_3222 player, int phase) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        return progress.isActive() && progress.getPhase() == phase;
    }

    public static boolean isActive(class_3222 player) {
        return QuestingAPI.getProgress(player, QUEST_ID).isActive();
    }

    /**
     * Worked cases: an inactive quest gives false, so nothing is blocked. Active in phase 6 gives
     * true. Active in phase 8 before OBJ_USE_FLAMEBORN_STONE gives false, so the stone only works
     * then. Phase 8 after the objective gives true again.
     */
    public static boolean shouldBlockFlamebornStoneUse(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        return progress.isActive()
                && (progress.getPhase() != 8
                || progress.isObjectiveCompleted(OBJ_USE_FLAMEBORN_STONE));
    }

    /**
     * Acts only in phase 8 after FLAG_BOOK_OF_KNOWLEDGE_OBJECTIVE_UNLOCKED is set; earlier
     * openings are ignored and not remembered. On success it records the objective, ends the quest
     * at once and saves, without waiting for the next tick.
     */
    public static void onQuestBookOpened(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (!progress.isActive()
                || progress.getPhase() != 8
                || !progress.getFlag(FLAG_BOOK_OF_KNOWLEDGE_OBJECTIVE_UNLOCKED)) {
            return;
        }

        progress.completeObjective(OBJ_OPEN_BOOK_OF_KNOWLEDGE);
        finishTutorial(player, progress);
        progress.save();
    }

    /**
     * Empty stacks return before the registry lookup. The item's registry id is compared with
     * QUEST_BOOK_ID, so any use of that item counts as opening the book.
     */
    public static void onTutorialItemUsed(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }
        if (class_7923.field_41178.method_10221(stack.method_7909()).equals(QUEST_BOOK_ID)) {
            onQuestBookOpened(player);
        }
    }

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    /**
     * Starts only when there is no active or completed run, the talent level is at most 3, and
     * neither intro advancement is held. Because the two advancements are granted at start and
     * finish, a player whose advancements stay granted is offered the quest once.
     */
    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        if (progress.isActive() || progress.isCompleted()) {
            return false;
        }
        if (TalentTree.getServerPlayerLevel(player) > 3) {
            return false;
        }
        if (AdvancementUtils.hasAdvancement(player, ADVANCEMENT_WELCOME_TO_VAAZ)) {
            return false;
        }
        return !AdvancementUtils.hasAdvancement(player, ADVANCEMENT_REACHING_OVERWORLD);
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        // Reset comes before start so anything left in the record does not leak into phase 0.
        progress.reset();
        progress.start();
        progress.setPhase(0);
        AdvancementUtils.grantAdvancement(player, ADVANCEMENT_WELCOME_TO_VAAZ);
        teleportToTutorialStart(player);
    }

    /**
     * Dropping the prompt timer for a rejoining player who still has no weapon lets
     * maybeReopenWeaponSelection open the screen on the first eligible tick instead of waiting out
     * the cooldown.
     */
    @Override
    public void onJoin(class_3222 player, QuestProgress progress) {
        if (progress.getPhase() == 2 && !progress.isObjectiveCompleted(OBJ_GRAB_WEAPON)) {
            progress.clearTimer(TIMER_WEAPON_GUI_PROMPT);
        }
    }

    /**
     * Phase 7 has no handler, because phase 6 hands off straight to 8. A stored 7, like 9 or any
     * unknown value, falls through to finishTutorial, which returns early once progress is
     * completed.
     */
    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        switch (progress.getPhase()) {
            case 0 -> tickPhaseZero(player, progress);
            case 1 -> tickPhaseOne(player, progress);
            case 2 -> tickPhaseTwo(player, progress);
            case 3 -> tickPhaseThree(player, progress);
            case 4 -> tickPhaseFour(player, progress);
            case 5 -> tickPhaseFive(player, progress);
            case 6 -> tickPhaseSix(player, progress);
            case 8 -> tickPhaseEight(player, progress);
            case 9 -> finishTutorial(player, progress);
            default -> finishTutorial(player, progress);
        }
    }

    /**
     * Leaving means being more than 25 blocks from the tavern spawn. Because completeObjectiveIf
     * returns the stored result, walking back inside keeps the objective done and the transition
     * running.
     */
    private void tickPhaseZero(class_3222 player, QuestProgress progress) {
        boolean leftTavern = completeObjectiveIf(progress, OBJ_LEAVE_TAVERN,
                player.method_19538().method_1022(VaazPOI.LOCATION_TAVERN_SPAWN) > 25.0D);
        if (leftTavern) {
            // Runs on every tick after leaving; startPhaseTransition does not restart a countdown
            // that is already running.
            startPhaseTransition(progress);
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.1.obj.get_out_of_tavern"), leftTavern));
        // The HUD target stays at the tavern door for the whole phase, while the ping is shown
        // only until the player leaves.
        quest.setTarget(386.0, 33.0, 1086.0, VaazPOI.PHASE_1_VAAZ.method_29177().toString());
        if (!leftTavern) {
            quest.setPing(TAVERN_EXIT_PING_LOCATION.field_1352, TAVERN_EXIT_PING_LOCATION.field_1351,
                    TAVERN_EXIT_PING_LOCATION.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString(), REACH_ICON);
        }
        QuestingAPI.sendQuestToPlayer(player, quest);

        // Called on every tick; the phase changes only when the countdown started above finishes,
        // 20 ticks after leaving.
        tickPhaseTransition(progress, 1);
    }

    /**
     * Points at the nearest unvisited waypoint, so a player may skip ahead or approach from any
     * side. findClosestUncompleted gives -1 once all are visited, and the last waypoint then
     * serves as the target.
     */
    private void tickPhaseOne(class_3222 player, QuestProgress progress) {
        int lastIndex = TRAINING_ROOM_WAYPOINTS.size() - 1;
        int closestIndex = WaypointAPI.findClosestUncompleted(progress, WAYPOINT_PHASE_1,
                TRAINING_ROOM_WAYPOINTS, player.method_19538());
        boolean finished = closestIndex == -1;
        class_243 target = finished ? TRAINING_ROOM_WAYPOINTS.get(lastIndex) : TRAINING_ROOM_WAYPOINTS.get(closestIndex);

        // Being within 3 blocks of the current target marks it. If that target is the last
        // waypoint, the phase-one completion timer starts.
        if (!finished && player.method_19538().method_1022(target) <= WAYPOINT_REACH_DISTANCE) {
            WaypointAPI.markCompleted(progress, WAYPOINT_PHASE_1, closestIndex);
            if (closestIndex == lastIndex) {
                WaypointAPI.startCompletionTimerIfAbsent(progress, TIMER_PHASE_1_COMPLETION, PHASE_TRANSITION_DELAY_TICKS);
            }
        }
        // Shortcut: standing within 3 blocks of the final waypoint marks it even when it was not
        // the nearest unvisited one, for example after a direct teleport to (434, 39, 1067).
        if (player.method_19538().method_1022(TRAINING_ROOM_WAYPOINTS.get(lastIndex)) <= WAYPOINT_REACH_DISTANCE
                && !WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_1).contains(lastIndex)) {
            WaypointAPI.markCompleted(progress, WAYPOINT_PHASE_1, lastIndex);
            WaypointAPI.startCompletionTimerIfAbsent(progress, TIMER_PHASE_1_COMPLETION, PHASE_TRANSITION_DELAY_TICKS);
        }

        Set<Integer> completedWaypoints = WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_1);
        // Shown as done once the last waypoint is marked, the timer runs, or the player is at it,
        // so the HUD updates before the 20-tick delay ends.
        boolean finishedForQuest = completeObjectiveIf(progress, OBJ_REACH_TRAINING_ROOM,
                completedWaypoints.contains(lastIndex)
                        || WaypointAPI.isCompletionTimerRunning(progress, TIMER_PHASE_1_COMPLETION)
                        || player.method_19538().method_1022(TRAINING_ROOM_WAYPOINTS.get(lastIndex))
                        <= WAYPOINT_REACH_DISTANCE);
        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.2.obj.reach_training_room"), finishedForQuest));
        // Target and Radin's ping are sent only while the objective is still open.
        if (!finishedForQuest) {
            quest.setTarget(target.field_1352, target.field_1351, target.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString());
            quest.setPing(RADIN_PING_LOCATION.field_1352, RADIN_PING_LOCATION.field_1351,
                    RADIN_PING_LOCATION.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString(), "radin");
        }
        QuestingAPI.sendQuestToPlayer(player, quest);

        // Uses its own timer instead of TIMER_PHASE_TRANSITION. On expiry the visited set and the
        // timer are cleared, so a later return from phase 2 to phase 1 starts a fresh route.
        if (WaypointAPI.tickCompletionTimer(progress, TIMER_PHASE_1_COMPLETION)) {
            WaypointAPI.clear(progress, WAYPOINT_PHASE_1, TIMER_PHASE_1_COMPLETION);
            progress.setPhase(2);
        }
    }

    /**
     * Leaving the training room sends the player back to phase 1 and cancels any pending
     * transition and the weapon prompt; the Radin sequence step is not touched here.
     */
    private void tickPhaseTwo(class_3222 player, QuestProgress progress) {
        if (hasLeftTrainingRoom(player.method_19538())) {
            progress.clearTimer(TIMER_PHASE_TRANSITION);
            progress.clearTimer(TIMER_WEAPON_GUI_PROMPT);
            progress.setPhase(1);
            return;
        }

        // The weapon check looks for any rack weapon item in the inventory. Holding one also
        // counts as reaching the rack, so an armed player need not stand within 3 blocks of
        // RACK_LOCATION.
        boolean hasWeapon = completeObjectiveIf(progress, OBJ_GRAB_WEAPON,
                player.method_31548().method_18862(CommandRegistry.getRackWeaponItems()));
        boolean attackedDummy = progress.isObjectiveCompleted(OBJ_ATTACK_DUMMY);
        boolean reachedRack = completeObjectiveIf(progress, OBJ_REACH_RACK,
                hasWeapon || player.method_19538().method_1022(RACK_LOCATION) <= RACK_REACH_DISTANCE);
        // The sequence gets this tick's values and returns its step after advancing; the prompt
        // and the transition below are gated on that step.
        int sequenceStep = tickTrainingRoomSequence(player, progress, hasWeapon, attackedDummy, reachedRack);

        // Re-prompting begins only after step 3, when the sequence has opened the screen once. In
        // every other state the cooldown timer is dropped, so the next eligible tick opens the
        // screen at once.
        if (reachedRack && !hasWeapon && sequenceStep >= 3) {
            maybeReopenWeaponSelection(player, progress);
        } else {
            progress.clearTimer(TIMER_WEAPON_GUI_PROMPT);
        }

        // Step 6 comes 100 ticks after Radin's post-combat line; from then on the shared timer
        // leads to phase 3.
        if (sequenceStep >= 6) {
            startPhaseTransition(progress);
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        // Once the rack is reached, its objective and both markers leave the HUD, and only the
        // weapon and dummy lines remain.
        if (!reachedRack) {
            quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.3.obj.reach_rack"), false));
            quest.setTarget(RACK_LOCATION.field_1352, RACK_LOCATION.field_1351,
                    RACK_LOCATION.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString());
            quest.setPing(RACK_PING_LOCATION.field_1352, RACK_PING_LOCATION.field_1351,
                    RACK_PING_LOCATION.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString(), REACH_ICON);
        }
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.3.obj.grab_weapon"), hasWeapon));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.3.obj.attack_dummy"), attackedDummy));
        QuestingAPI.sendQuestToPlayer(player, quest);

        tickPhaseTransition(progress, 3);
    }

    /**
     * Radin's exit sequence starts on this phase's first tick. Step 3 comes after two 250-tick
     * waits, so about 500 ticks pass before the objective is done and 20 more before phase 4.
     */
    private void tickPhaseThree(class_3222 player, QuestProgress progress) {
        boolean listenedToRadin = completeObjectiveIf(progress, OBJ_LISTEN_TO_RADIN, tickRadinExitSequence(player, progress) >= 3);
        if (listenedToRadin) {
            startPhaseTransition(progress);
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.4.obj.listen_to_radin"), listenedToRadin));
        QuestingAPI.sendQuestToPlayer(player, quest);

        tickPhaseTransition(progress, 4);
    }

    /**
     * Nothing is routed until the player crosses the training-room boundary; after that the
     * THRONE_ROOM_WAYPOINTS route works like the one in phase 1.
     */
    private void tickPhaseFour(class_3222 player, QuestProgress progress) {
        boolean leftTrainingRoom = completeObjectiveIf(progress, OBJ_LEAVE_TRAINING_ROOM,
                hasLeftTrainingRoom(player.method_19538()));
        // The flag limits loadout removal to one time, because the stored objective keeps
        // leftTrainingRoom true on every later tick.
        if (leftTrainingRoom && !progress.getFlag(FLAG_TRAINING_LOADOUT_CLEARED)) {
            removeTrainingRoomLoadout(player);
            progress.setFlag(FLAG_TRAINING_LOADOUT_CLEARED, true);
        }

        int lastWaypointIndex = THRONE_ROOM_WAYPOINTS.size() - 1;
        // Before leaving, closestIndex is forced to -1 and pathFinished stays false, so target
        // falls back to index 0; the target is not sent to the HUD in that state.
        int closestIndex = leftTrainingRoom
                ? WaypointAPI.findClosestUncompleted(progress, WAYPOINT_PHASE_4, THRONE_ROOM_WAYPOINTS, player.method_19538())
                : -1;
        boolean pathFinished = leftTrainingRoom && closestIndex == -1;
        class_243 target = pathFinished
                ? THRONE_ROOM_WAYPOINTS.get(lastWaypointIndex)
                : (closestIndex >= 0 ? THRONE_ROOM_WAYPOINTS.get(closestIndex) : THRONE_ROOM_WAYPOINTS.get(0));

        if (leftTrainingRoom && !pathFinished
                && player.method_19538().method_1022(target) <= WAYPOINT_REACH_DISTANCE) {
            WaypointAPI.markCompleted(progress, WAYPOINT_PHASE_4, closestIndex);
        }
        // Shortcut with the 8-block radius around THRONE_ROOM_ENTRANCE (362, 33, 975), which is
        // also the last waypoint, so arrival from another direction still counts.
        if (leftTrainingRoom && player.method_19538().method_1022(THRONE_ROOM_ENTRANCE)
                <= THRONE_ROOM_REACH_DISTANCE
                && !WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_4).contains(lastWaypointIndex)) {
            WaypointAPI.markCompleted(progress, WAYPOINT_PHASE_4, lastWaypointIndex);
        }

        boolean enteredThroneRoom = completeObjectiveIf(progress, OBJ_ENTER_THRONE_ROOM,
                leftTrainingRoom && (WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_4).contains(lastWaypointIndex)
                || player.method_19538().method_1022(THRONE_ROOM_ENTRANCE) <= THRONE_ROOM_REACH_DISTANCE));
        // The stored objective keeps this true until the phase changes, so the visited set is
        // cleared on each of those ticks.
        if (enteredThroneRoom) {
            WaypointAPI.clear(progress, WAYPOINT_PHASE_4);
            startPhaseTransition(progress);
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.5.obj.get_out"), leftTrainingRoom));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.5.obj.enter_throne_room"), enteredThroneRoom));
        if (leftTrainingRoom && !enteredThroneRoom) {
            quest.setTarget(target.field_1352, target.field_1351, target.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString());
        }
        // Skellak's ping is sent on every tick of this phase, even before the player leaves the
        // training room.
        quest.setPing(SKELLAK_PING_LOCATION.field_1352, SKELLAK_PING_LOCATION.field_1351,
                SKELLAK_PING_LOCATION.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString(), "skellak");
        QuestingAPI.sendQuestToPlayer(player, quest);

        tickPhaseTransition(progress, 5);
    }

    /**
     * The route ends at SKELLAK_LOCATION. get(closestIndex) is evaluated only when reachedSkellak
     * is false, which needs closestIndex other than -1, so -1 is never used as an index.
     */
    private void tickPhaseFive(class_3222 player, QuestProgress progress) {
        int lastWaypointIndex = THRONE_ROOM_STAIRS_WAYPOINTS.size() - 1;
        int closestIndex = WaypointAPI.findClosestUncompleted(progress, WAYPOINT_PHASE_5,
                THRONE_ROOM_STAIRS_WAYPOINTS, player.method_19538());
        boolean inSkellakReach = isNearSkellak(player.method_19538());
        boolean reachedSkellak = closestIndex == -1
                || WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_5).contains(lastWaypointIndex)
                || inSkellakReach;
        class_243 target = reachedSkellak
                ? SKELLAK_LOCATION
                : THRONE_ROOM_STAIRS_WAYPOINTS.get(closestIndex);

        if (!reachedSkellak && player.method_19538().method_1022(target) <= WAYPOINT_REACH_DISTANCE) {
            WaypointAPI.markCompleted(progress, WAYPOINT_PHASE_5, closestIndex);
        }
        // Entering the detection box from any direction marks the final waypoint.
        if (inSkellakReach && !WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_5).contains(lastWaypointIndex)) {
            WaypointAPI.markCompleted(progress, WAYPOINT_PHASE_5, lastWaypointIndex);
        }

        // Stairs count as used when index 4 is marked or the player's y is at least that
        // waypoint's 42; for example, y 42.5 passes without a visit.
        boolean usedStairs = completeObjectiveIf(progress, OBJ_USE_STAIRS,
                WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_5).contains(THRONE_ROOM_STAIRS_TOP_INDEX)
                        || player.method_19538().field_1351
                        >= THRONE_ROOM_STAIRS_WAYPOINTS.get(THRONE_ROOM_STAIRS_TOP_INDEX).field_1351);
        boolean nearSkellak = completeObjectiveIf(progress, OBJ_FIND_SKELLAK,
                WaypointAPI.getCompleted(progress, WAYPOINT_PHASE_5).contains(lastWaypointIndex)
                || inSkellakReach);
        // As in phase 4, the set is cleared on each remaining tick while the stored objective
        // stays true.
        if (nearSkellak) {
            WaypointAPI.clear(progress, WAYPOINT_PHASE_5);
            startPhaseTransition(progress);
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.6.obj.use_stairs"), usedStairs));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.6.obj.find_skellak"), nearSkellak));
        if (!nearSkellak) {
            quest.setTarget(target.field_1352, target.field_1351, target.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString());
            quest.setPing(SKELLAK_PING_LOCATION.field_1352, SKELLAK_PING_LOCATION.field_1351,
                    SKELLAK_PING_LOCATION.field_1350, VaazPOI.PHASE_1_VAAZ.method_29177().toString(), "skellak");
        }
        QuestingAPI.sendQuestToPlayer(player, quest);

        tickPhaseTransition(progress, 6);
    }

    /**
     * questBookItem is looked up by QUEST_BOOK_ID and serves both the inventory check and the
     * rewarded stack.
     */
    private void tickPhaseSix(class_3222 player, QuestProgress progress) {
        class_1792 questBookItem = class_7923.field_41178.method_10223(QUEST_BOOK_ID);
        // Each item objective counts as done once recorded or once the item is in the inventory,
        // so an item obtained from any source also satisfies it.
        boolean hasFlamebornStone = completeObjectiveIf(progress, OBJ_GET_FLAMEBORN_STONE,
                progress.isObjectiveCompleted(OBJ_GET_FLAMEBORN_STONE)
                        || player.method_31548().method_18862(Set.of(ItemRegistry.FLAMEBORN_STONE)));
        boolean hasQuestBook = completeObjectiveIf(progress, OBJ_GET_QUEST_BOOK,
                progress.isObjectiveCompleted(OBJ_GET_QUEST_BOOK)
                        || player.method_31548().method_18862(Set.of(questBookItem)));
        // The step is read before tickSkellakSequence runs so the code can detect the single tick
        // on which the sequence crosses step 3 or step 6.
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQ_SKELLAK);
        int previousStep = sequence.getStep();
        int currentStep = tickSkellakSequence(player, progress, hasFlamebornStone, hasQuestBook);

        // If the player already holds the stone, any pending timer is dropped. Otherwise a 20-tick
        // timer starts on the tick that sends Skellak's third line (step 2 to 3). Later ticks
        // count it down and grant the stone, which lets step 4 continue. On the starting tick the
        // countdown branch is skipped.
        if (hasFlamebornStone) {
            progress.clearTimer(TIMER_FLAMEBORN_REWARD);
        } else if (!progress.hasTimer(TIMER_FLAMEBORN_REWARD) && previousStep < 3 && currentStep >= 3) {
            progress.startTimerIfAbsent(TIMER_FLAMEBORN_REWARD, SKELLAK_ITEM_GRANT_DELAY_TICKS);
        } else if (progress.tickTimer(TIMER_FLAMEBORN_REWARD)) {
            giveTutorialItem(player, new class_1799(ItemRegistry.FLAMEBORN_STONE), FLAMEBORN_STONE_SLOT);
            hasFlamebornStone = completeObjectiveIf(progress, OBJ_GET_FLAMEBORN_STONE, true);
        }

        // Same pattern for the book, keyed on the step 5 to 6 change that sends Skellak's fifth
        // line, with slot 7 preferred.
        if (hasQuestBook) {
            progress.clearTimer(TIMER_QUEST_BOOK_REWARD);
        } else if (!progress.hasTimer(TIMER_QUEST_BOOK_REWARD) && previousStep < 6 && currentStep >= 6) {
            progress.startTimerIfAbsent(TIMER_QUEST_BOOK_REWARD, SKELLAK_ITEM_GRANT_DELAY_TICKS);
        } else if (progress.tickTimer(TIMER_QUEST_BOOK_REWARD)) {
            giveTutorialItem(player, new class_1799(questBookItem), QUEST_BOOK_SLOT);
            hasQuestBook = completeObjectiveIf(progress, OBJ_GET_QUEST_BOOK, true);
        }

        // Step 9 comes 160 ticks after the sixth line, which itself waits for the book.
        boolean listenedToSkellak = completeObjectiveIf(progress, OBJ_LISTEN_TO_SKELLAK, currentStep >= 9);
        if (listenedToSkellak) {
            startPhaseTransition(progress);
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.7.obj.get_flameborn_stone"), hasFlamebornStone));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.7.obj.get_quest_book"), hasQuestBook));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.7.obj.listen_skellak"), listenedToSkellak));
        QuestingAPI.sendQuestToPlayer(player, quest);

        // Goes straight to phase 8.
        tickPhaseTransition(progress, 8);
    }

    /**
     * The stone objective is taken from being in the class_1937.field_25179 dimension, not from
     * the stone use itself. When tickTimer does not report done, the 2-tick settle timer is
     * started if absent, and a later tick completes the objective. Leaving before then drops the
     * timer.
     */
    private void tickPhaseEight(class_3222 player, QuestProgress progress) {
        boolean reachedOverworld = player.method_37908().method_27983().equals(class_1937.field_25179);
        if (!progress.isObjectiveCompleted(OBJ_USE_FLAMEBORN_STONE) && reachedOverworld) {
            if (progress.tickTimer(TIMER_OVERWORLD_ARRIVAL_SETTLE)) {
                progress.completeObjective(OBJ_USE_FLAMEBORN_STONE);
            } else {
                progress.startTimerIfAbsent(TIMER_OVERWORLD_ARRIVAL_SETTLE, OVERWORLD_ARRIVAL_SETTLE_DELAY_TICKS);
            }
        } else {
            progress.clearTimer(TIMER_OVERWORLD_ARRIVAL_SETTLE);
        }
        boolean usedFlamebornStone = progress.isObjectiveCompleted(OBJ_USE_FLAMEBORN_STONE);
        // Set once and never cleared here, so the book objective stays on the HUD and
        // onQuestBookOpened accepts the book from then on.
        if (usedFlamebornStone && !progress.getFlag(FLAG_BOOK_OF_KNOWLEDGE_OBJECTIVE_UNLOCKED)) {
            progress.setFlag(FLAG_BOOK_OF_KNOWLEDGE_OBJECTIVE_UNLOCKED, true);
        }

        // If the book objective is already recorded, the quest ends here and no HUD update is
        // sent.
        boolean bookObjectiveUnlocked = progress.getFlag(FLAG_BOOK_OF_KNOWLEDGE_OBJECTIVE_UNLOCKED);
        boolean openedBookOfKnowledge = bookObjectiveUnlocked
                && progress.isObjectiveCompleted(OBJ_OPEN_BOOK_OF_KNOWLEDGE);
        if (openedBookOfKnowledge) {
            finishTutorial(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(QUEST_TITLE);
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.8.obj.use_flameborn_stone"), usedFlamebornStone));
        if (bookObjectiveUnlocked || openedBookOfKnowledge) {
            quest.addObjective(QuestingAPI.objective(class_2561.method_43471("prominent.tutorial.8.obj.open_book_of_knowledge"), openedBookOfKnowledge));
        }
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    /**
     * Returns at once on a completed record, so repeated calls do not grant or clear again.
     * Otherwise it finishes the quest, parks the phase at 9, removes the HUD quest and grants the
     * advancement that shouldStart checks.
     */
    private static void finishTutorial(class_3222 player, QuestProgress progress) {
        if (progress.isCompleted()) {
            return;
        }
        progress.finish();
        progress.setPhase(9);
        QuestingAPI.clearQuestForPlayer(player);
        AdvancementUtils.grantAdvancement(player, ADVANCEMENT_REACHING_OVERWORLD);
    }

    private int tickTrainingRoomSequence(
            class_3222 player,
            QuestProgress progress,
            boolean hasWeapon,
            boolean attackedDummy,
            boolean reachedRack
    ) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQ_TRAINING_ROOM);
        switch (sequence.getStep()) {
            case 0 -> {
                DialogueManager.send(player, RADIN_SPEAKER,
                        DialogueLine.translatable("dialogue.radin.tutorial.1")
                                .withSound(SoundRegistry.TUTORIAL_RADIN_1, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                .interrupting());
                // Step 0 runs only on the first call; step 1 counts this delay down.
                sequence.setDelay(INITIAL_DELAY_TICKS);
                sequence.setStep(1);
            }
            case 1 -> {
                if (sequence.tickDelay() == 0) {
                    DialogueManager.send(player, RADIN_SPEAKER,
                            DialogueLine.translatable("dialogue.radin.tutorial.2")
                                    .withSound(SoundRegistry.TUTORIAL_RADIN_2, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                    .interrupting());
                    sequence.setStep(2);
                }
            }
            case 2 -> {
                if (reachedRack) {
                    // This first opening also starts the 100-tick reopen cooldown.
                    openWeaponSelection(player, progress);
                    sequence.setStep(3);
                }
            }
            case 3 -> {
                if (hasWeapon) {
                    DialogueManager.send(player, RADIN_SPEAKER,
                            DialogueLine.translatable("dialogue.radin.tutorial.4")
                                    .withSound(SoundRegistry.TUTORIAL_RADIN_4, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                    .interrupting());
                    sequence.setReminder(REMINDER_COOLDOWN_TICKS);
                    sequence.setStep(4);
                }
            }
            case 4 -> {
                if (!attackedDummy) {
                    if (sequence.tickReminder() == 0) {
                        DialogueManager.send(player, RADIN_SPEAKER,
                                DialogueLine.translatable("dialogue.radin.tutorial.5")
                                        .withSound(SoundRegistry.TUTORIAL_RADIN_5, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                        .interrupting());
                        sequence.setReminder(REMINDER_COOLDOWN_TICKS);
                    }
                } else {
                    DialogueManager.send(player, RADIN_SPEAKER,
                            DialogueLine.translatable("dialogue.radin.tutorial.6")
                                    .withSound(SoundRegistry.TUTORIAL_RADIN_6, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                    .interrupting());
                    sequence.setDelay(RADIN_POST_COMBAT_DURATION_TICKS);
                    sequence.setStep(5);
                }
            }
            case 5 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(6);
                }
            }
            default -> {
            }
        }
        return sequence.getStep();
    }

    /**
     * Two lines, each followed by a 250-tick wait; step 3 is final and is what tickPhaseThree
     * checks.
     */
    private int tickRadinExitSequence(class_3222 player, QuestProgress progress) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQ_RADIN_EXIT);
        switch (sequence.getStep()) {
            case 0 -> {
                DialogueManager.send(player, RADIN_SPEAKER,
                        DialogueLine.translatable("dialogue.radin.tutorial.7")
                                .withSound(SoundRegistry.TUTORIAL_RADIN_7, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                .interrupting());
                sequence.setDelay(RADIN_LONG_DIALOGUE_DURATION_TICKS + RADIN_DIALOGUE_GAP_TICKS);
                sequence.setStep(1);
            }
            case 1 -> {
                if (sequence.tickDelay() == 0) {
                    DialogueManager.send(player, RADIN_SPEAKER,
                            DialogueLine.translatable("dialogue.radin.tutorial.8")
                                    .withSound(SoundRegistry.TUTORIAL_RADIN_8, VaazPOI.NPC_RADIN_TUTORIAL_LOCATION)
                                    .interrupting());
                    sequence.setDelay(RADIN_LONG_DIALOGUE_DURATION_TICKS + RADIN_DIALOGUE_GAP_TICKS);
                    sequence.setStep(2);
                }
            }
            case 2 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(3);
                }
            }
            default -> {
            }
        }
        return sequence.getStep();
    }

    private int tickSkellakSequence(class_3222 player, QuestProgress progress,
            boolean hasFlamebornStone, boolean hasQuestBook) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQ_SKELLAK);
        switch (sequence.getStep()) {
            case 0 -> {
                DialogueManager.send(player, SKELLAK_SPEAKER,
                        DialogueLine.translatable("dialogue.skellak.tutorial.1")
                                .withSound(SoundRegistry.TUTORIAL_SKELLAK_1, SKELLAK_SOUND_LOCATION, SKELLAK_DIALOGUE_VOLUME)
                                .interrupting());
                sequence.setDelay(SKELLAK_DIALOGUE_1_DURATION_TICKS + SKELLAK_DIALOGUE_GAP_TICKS);
                sequence.setStep(1);
            }
            case 1 -> {
                if (sequence.tickDelay() == 0) {
                    DialogueManager.send(player, SKELLAK_SPEAKER,
                            DialogueLine.translatable("dialogue.skellak.tutorial.2")
                                    .withSound(SoundRegistry.TUTORIAL_SKELLAK_2, SKELLAK_SOUND_LOCATION, SKELLAK_DIALOGUE_VOLUME)
                                    .interrupting());
                    sequence.setDelay(SKELLAK_DIALOGUE_2_DURATION_TICKS + SKELLAK_DIALOGUE_GAP_TICKS);
                    sequence.setStep(2);
                }
            }
            case 2 -> {
                if (sequence.tickDelay() == 0) {
                    DialogueManager.send(player, SKELLAK_SPEAKER,
                            DialogueLine.translatable("dialogue.skellak.tutorial.3")
                                    .withSound(SoundRegistry.TUTORIAL_SKELLAK_3, SKELLAK_SOUND_LOCATION, SKELLAK_DIALOGUE_VOLUME)
                                    .interrupting());
                    sequence.setDelay(SKELLAK_DIALOGUE_3_DURATION_TICKS + SKELLAK_REWARD_DELAY_TICKS);
                    sequence.setStep(3);
                }
            }
            case 3 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(4);
                }
            }
            case 4 -> {
                // Does not advance until the stone objective is recorded, either by the timed
                // reward in tickPhaseSix or by an earlier pickup.
                if (hasFlamebornStone) {
                    DialogueManager.send(player, SKELLAK_SPEAKER,
                            DialogueLine.translatable("dialogue.skellak.tutorial.4")
                                    .withSound(SoundRegistry.TUTORIAL_SKELLAK_4, SKELLAK_SOUND_LOCATION, SKELLAK_DIALOGUE_VOLUME)
                                    .interrupting());
                    sequence.setDelay(SKELLAK_DIALOGUE_4_DURATION_TICKS + SKELLAK_DIALOGUE_GAP_TICKS);
                    sequence.setStep(5);
                }
            }
            case 5 -> {
                if (sequence.tickDelay() == 0) {
                    DialogueManager.send(player, SKELLAK_SPEAKER,
                            DialogueLine.translatable("dialogue.skellak.tutorial.5")
                                    .withSound(SoundRegistry.TUTORIAL_SKELLAK_5, SKELLAK_SOUND_LOCATION, SKELLAK_DIALOGUE_VOLUME)
                                    .interrupting());
                    sequence.setDelay(SKELLAK_DIALOGUE_5_DURATION_TICKS + SKELLAK_REWARD_DELAY_TICKS);
                    sequence.setStep(6);
                }
            }
            case 6 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(7);
                }
            }
            case 7 -> {
                // Held here until the book objective is recorded, in the same way as the stone at
                // step 4.
                if (hasQuestBook) {
                    DialogueManager.send(player, SKELLAK_SPEAKER,
                            DialogueLine.translatable("dialogue.skellak.tutorial.6")
                                    .withSound(SoundRegistry.TUTORIAL_SKELLAK_6, SKELLAK_SOUND_LOCATION, SKELLAK_DIALOGUE_VOLUME)
                                    .interrupting());
                    sequence.setDelay(SKELLAK_DIALOGUE_6_DURATION_TICKS);
                    sequence.setStep(8);
                }
            }
            case 8 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(9);
                }
            }
            default -> {
            }
        }
        return sequence.getStep();
    }

    /**
     * Any spell the player casts during phase 2 counts as attacking the dummy; the target is not
     * checked. It saves at once because it runs from the spell event rather than from tick.
     */
    private void onSpellCast(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (progress.isActive() && progress.getPhase() == 2) {
            progress.completeObjective(OBJ_ATTACK_DUMMY);
            progress.save();
        }
    }

    /**
     * Never un-completes an objective. A false condition leaves the record alone and the stored
     * state is returned, so an objective stays true once met, such as the rack objective after the
     * player walks away.
     */
    private static boolean completeObjectiveIf(QuestProgress progress, String objectiveKey, boolean condition) {
        if (condition) {
            progress.completeObjective(objectiveKey);
        }
        return progress.isObjectiveCompleted(objectiveKey);
    }

    /**
     * Can be called on every tick after a trigger because startTimerIfAbsent does not restart a
     * running 20-tick countdown.
     */
    private static void startPhaseTransition(QuestProgress progress) {
        progress.startTimerIfAbsent(TIMER_PHASE_TRANSITION, PHASE_TRANSITION_DELAY_TICKS);
    }

    /**
     * Each handler passes its own next phase to one shared timer. Phase 2 clears the timer when
     * dropping back to phase 1, so an earlier countdown does not carry over.
     */
    private static void tickPhaseTransition(QuestProgress progress, int nextPhase) {
        if (progress.tickTimer(TIMER_PHASE_TRANSITION)) {
            progress.setPhase(nextPhase);
        }
    }

    /**
     * Opens the screen when no prompt timer exists and otherwise counts the timer down; the screen
     * returns only after that timer is gone.
     */
    private static void maybeReopenWeaponSelection(class_3222 player, QuestProgress progress) {
        if (!progress.hasTimer(TIMER_WEAPON_GUI_PROMPT)) {
            openWeaponSelection(player, progress);
        } else {
            progress.tickTimer(TIMER_WEAPON_GUI_PROMPT);
        }
    }

    /**
     * Sends the open request through ProminentNetworking, then starts the 100-tick cooldown if one
     * is not already running.
     */
    private static void openWeaponSelection(class_3222 player, QuestProgress progress) {
        ProminentNetworking.sendOpenTutorialWeaponSelection(player.field_13987);
        progress.startTimerIfAbsent(TIMER_WEAPON_GUI_PROMPT, WEAPON_SELECTION_REOPEN_COOLDOWN_TICKS);
    }

    /**
     * Inside means z of at least 1065 and x of at least 430. For example, (435, 39, 1070) is
     * inside, while (425, 33, 1070) has left because 425 < 430.
     */
    private static boolean hasLeftTrainingRoom(class_243 playerPos) {
        return playerPos.field_1350 < TRAINING_ROOM_EXIT_Z || playerPos.field_1352 < TRAINING_ROOM_EXIT_X;
    }

    /**
     * Returns quietly when there is no server or no world for PHASE_1_VAAZ, leaving the quest
     * started at phase 0 wherever the player stands.
     */
    private static void teleportToTutorialStart(class_3222 player) {
        if (player.method_5682() == null) {
            return;
        }

        class_3218 tutorialWorld = player.method_5682().method_3847(VaazPOI.PHASE_1_VAAZ);
        if (tutorialWorld == null) {
            return;
        }

        class_243 spawn = VaazPOI.LOCATION_TAVERN_SPAWN;
        // Places the player at the tavern spawn with fixed facing angles of 52.5 and 2.5.
        player.method_14251(tutorialWorld, spawn.field_1352, spawn.field_1351, spawn.field_1350, 52.5F, 2.5F);
    }

    /**
     * Empty stacks give nothing. It tries the preferred slot, then a general insert, and drops the
     * stack at the player only when both report failure.
     */
    private static void giveTutorialItem(class_3222 player, class_1799 stack, int preferredSlot) {
        if (stack.method_7960()) {
            return;
        }
        class_1661 inventory = player.method_31548();
        if (!inventory.method_7367(preferredSlot, stack) && !inventory.method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Removes the rack weapons given in phase 2; tickPhaseFour runs it once, guarded by
     * FLAG_TRAINING_LOADOUT_CLEARED.
     */
    private static void removeTrainingRoomLoadout(class_3222 player) {
        CommandRegistry.clearRackItems(player.method_31548());
        player.method_31548().method_5431();
        player.field_7512.method_7623();
    }

    /**
     * A box, not a sphere: y of at least 43, z from 992 to 1007, and x within 10 of Skellak's x. A
     * player at y 44, z 1000 and 3 blocks to Skellak's side passes; the same spot at y 42 does
     * not.
     */
    private static boolean isNearSkellak(class_243 playerPos) {
        return playerPos.field_1351 >= SKELLAK_THRONE_FLOOR_MIN_Y
                && playerPos.field_1350 <= SKELLAK_THRONE_FLOOR_MAX_Z
                && playerPos.field_1350 >= SKELLAK_THRONE_FLOOR_MIN_Z
                && Math.abs(playerPos.field_1352 - SKELLAK_LOCATION.field_1352)
                <= SKELLAK_DETECTION_X_RADIUS;
    }
}
