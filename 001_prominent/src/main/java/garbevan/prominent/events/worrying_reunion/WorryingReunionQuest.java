/*
 * Runs a one-off scripted quest that the quest framework drives one tick at a time for each
 * player. Using the Flameborn stone in the overworld sets a saved flag, and the quest can start
 * once the player is in either Vaaz dimension. While active, tick() routes on the saved phase:
 * reach the throne area, hear five timed voiced dialogues from S'kellak, wait a short pause, then
 * return to the overworld. Reaching the overworld completes the linked FTB quest and finishes this
 * one. Each phase handler either moves to the next phase and runs it in the same tick, or resends
 * its objective to the player's HUD.
 */
package garbevan.prominent.events.worrying_reunion;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.api.questing.QuestDefinition;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.dialogue.DialogueHeads;
import garbevan.prominent.dialogue.DialogueManager;
import garbevan.prominent.dialogue.DialogueSpeaker;
import garbevan.prominent.dialogue.TimedDialogue;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.registry.SoundRegistry;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5321;

/**
 * Stateless singleton whose per-player state (phase, flags, timers and dialogue sequences) lives
 * only in the QuestProgress it is handed, so one instance serves every player.
 */
public final class WorryingReunionQuest implements QuestDefinition {
    public static final class_2960 QUEST_ID = new class_2960("prominent", "worrying_reunion");

    private static final WorryingReunionQuest INSTANCE = new WorryingReunionQuest();

    // ── FTB Quest IDs ─────────────────────────────────────────────────────────────
    public static final String TRIGGER_QUEST_ID = "7907D42E7950D773";
    /**
     * Completing either of these two boss quests unlocks the start from a LOCKED trigger quest and
     * also selects which opening dialogue S'kellak speaks.
     */
    public static final String NIGHT_LICH_QUEST_ID = "49C9DC2F3D131A14";
    public static final String DECAYING_KING_QUEST_ID = "5B31D4D4029F1891";

    // ── Translation keys ──────────────────────────────────────────────────────────
    private static final String TITLE_KEY = "quest.prominent.worrying_reunion.title";

    // ── Custom quest-flag keys ───────────────────────────────────────────────────
    private static final String FLAG_TRIGGERED = "triggered";

    // ── Quest objective keys ──────────────────────────────────────────────────────
    private static final String OBJECTIVE_MEET_SKELLAK = "meet_skellak";
    private static final String OBJECTIVE_LISTEN_TO_SKELLAK = "listen_skellak";
    private static final String OBJECTIVE_RETURN_OVERWORLD = "return_overworld";

    // ── Dialogue sequence keys ───────────────────────────────────────────────────
    private static final String SEQUENCE_FLOW = "worrying_reunion_flow";
    private static final String SEQUENCE_DIALOGUE_1 = "worrying_reunion_dialogue_1";
    private static final String SEQUENCE_DIALOGUE_2 = "worrying_reunion_dialogue_2";
    private static final String SEQUENCE_DIALOGUE_3 = "worrying_reunion_dialogue_3";
    private static final String SEQUENCE_DIALOGUE_4 = "worrying_reunion_dialogue_4";
    private static final String SEQUENCE_DIALOGUE_5 = "worrying_reunion_dialogue_5";

    // ── Timer keys ────────────────────────────────────────────────────────────────
    private static final String TIMER_POST_LISTEN_COMPLETE = "post_listen_complete";

    // ── Quest phases ──────────────────────────────────────────────────────────────
    private static final int PHASE_MEET_SKELLAK = 0;
    /**
     * Phases are saved as plain ints in progress, so renumbering them would misroute quests that
     * are already saved. Any unknown value falls back to the meet phase in tick().
     */
    private static final int PHASE_LISTEN_TO_SKELLAK = 1;
    private static final int PHASE_LISTEN_COMPLETED = 2;
    private static final int PHASE_RETURN_TO_OVERWORLD = 3;

    // ── Dialogue flow steps ───────────────────────────────────────────────────────
    private static final int STEP_DIALOGUE_1 = 0;
    /**
     * Steps alternate between speaking and waiting. Even steps play dialogue 1 to 5, odd steps
     * wait out a gap, and step 9 waits out the final gap and then completes the listen objective.
     */
    private static final int STEP_WAIT_1 = 1;
    private static final int STEP_DIALOGUE_2 = 2;
    private static final int STEP_WAIT_2 = 3;
    private static final int STEP_DIALOGUE_3 = 4;
    private static final int STEP_WAIT_3 = 5;
    private static final int STEP_DIALOGUE_4 = 6;
    private static final int STEP_WAIT_4 = 7;
    private static final int STEP_DIALOGUE_5 = 8;
    private static final int STEP_COMPLETE_LISTEN_OBJECTIVE = 9;

    // ── Timings (ticks) ──────────────────────────────────────────────────────────
    private static final int DIALOGUE_GAP_TICKS = 20;
    /**
     * Both 20-tick delays (one second at the normal 20 ticks per second) are counted down by
     * per-player timers inside progress, not by wall-clock time.
     */
    private static final int POST_DIALOGUE_COMPLETION_DELAY_TICKS = 20;
    private static final int RETURN_OBJECTIVE_DELAY_TICKS = 20;

    // ── Speaker styling ──────────────────────────────────────────────────────────
    private static final int SKELLAK_NAME_GRADIENT_START = 0xF76D16;
    private static final int SKELLAK_NAME_GRADIENT_END = 0x413E61;

    // ── Geometry ──────────────────────────────────────────────────────────────────
    private static final class_243 SKELLAK_LOCATION = VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION;
    /**
     * Voice lines play from this fixed point, not from the player, so how loud they are depends on
     * where the player stands in the throne room.
     */
    private static final class_243 SKELLAK_SOUND_LOCATION = new class_243(362.0, 46.0, 998.0);
    /**
     * These two bounds, with no X check, define "near Skellak". A player counts as having arrived
     * at Y of at least 43 and Z of at most 1007 in a Vaaz dimension.
     */
    private static final double SKELLAK_THRONE_FLOOR_MIN_Y = 43.0;
    private static final double SKELLAK_THRONE_FLOOR_MAX_Z = 1007.0;

    // ── Audio ─────────────────────────────────────────────────────────────────────
    private static final float SKELLAK_DIALOGUE_VOLUME = 1.5f;

    private WorryingReunionQuest() {
    }

    /**
     * Must run during setup so the questing framework can call shouldStart and tick for this
     * quest.
     */
    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    /**
     * Only arms the quest; the quest starts later through shouldStart. A null player or any
     * dimension other than class_1937.field_25179 (the overworld) is ignored.
     */
    public static void onFlamebornStoneUsed(class_3222 player) {
        if (player == null || !player.method_37908().method_27983().equals(class_1937.field_25179)) {
            return;
        }

        if (!isTriggerQuestUnlockedAndIncomplete(player)) {
            return;
        }

        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        // Arming is one-shot: an active, finished or already armed quest is left untouched, so
        // using the stone again does nothing.
        if (progress.isActive() || progress.isCompleted() || progress.getFlag(FLAG_TRIGGERED)) {
            return;
        }

        // save() follows the flag change so the armed state persists until the player reaches
        // Vaaz.
        progress.setFlag(FLAG_TRIGGERED, true);
        progress.save();
    }

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        return !progress.isCompleted()
                && progress.getFlag(FLAG_TRIGGERED)
                && isTriggerQuestUnlockedAndIncomplete(player)
                && isInStandardVaaz(player);
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        // Resets every objective, the dialogue sequences and the post-listen timer so a restart
        // never resumes a half-played dialogue or an old countdown.
        progress.setPhase(PHASE_MEET_SKELLAK);
        progress.setObjectiveCompleted(OBJECTIVE_MEET_SKELLAK, false);
        progress.setObjectiveCompleted(OBJECTIVE_LISTEN_TO_SKELLAK, false);
        progress.setObjectiveCompleted(OBJECTIVE_RETURN_OVERWORLD, false);
        clearDialogueState(progress);
        progress.clearTimer(TIMER_POST_LISTEN_COMPLETE);
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        // When the framework calls tick on a quest that is no longer active, the HUD entry is
        // cleared and nothing else runs.
        if (!progress.isActive()) {
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        switch (progress.getPhase()) {
            case PHASE_MEET_SKELLAK -> tickMeetSkellak(player, progress);
            case PHASE_LISTEN_TO_SKELLAK -> tickListenToSkellak(player, progress);
            case PHASE_LISTEN_COMPLETED -> tickListenCompleted(player, progress);
            case PHASE_RETURN_TO_OVERWORLD -> tickReturnToOverworld(player, progress);
            default -> tickMeetSkellak(player, progress);
        }
    }

    /**
     * Counts as eligible when the trigger quest is IN_PROGRESS, or AVAILABLE and visible to the
     * player, or still LOCKED while either boss quest is completed. Any other state, including
     * completed, returns false.
     */
    private static boolean isTriggerQuestUnlockedAndIncomplete(class_3222 player) {
        FTBQuestsUtils.ProgressState state = FTBQuestsUtils.getQuestState(player, TRIGGER_QUEST_ID);
        if (state == FTBQuestsUtils.ProgressState.IN_PROGRESS) {
            return true;
        }
        if (state == FTBQuestsUtils.ProgressState.AVAILABLE && FTBQuestsUtils.isQuestVisible(player, TRIGGER_QUEST_ID)) {
            return true;
        }
        return state == FTBQuestsUtils.ProgressState.LOCKED && hasKilledAnyCampaignBoss(player);
    }

    private static boolean hasKilledAnyCampaignBoss(class_3222 player) {
        return FTBQuestsUtils.isQuestCompleted(player, NIGHT_LICH_QUEST_ID)
                || FTBQuestsUtils.isQuestCompleted(player, DECAYING_KING_QUEST_ID);
    }

    /**
     * Only the two Vaaz dimension keys qualify; a null player is treated as outside Vaaz.
     */
    private static boolean isInStandardVaaz(class_3222 player) {
        if (player == null) {
            return false;
        }

        class_5321<class_1937> worldKey = player.method_37908().method_27983();
        return worldKey.equals(VaazPOI.PHASE_1_VAAZ) || worldKey.equals(VaazPOI.PHASE_2_VAAZ);
    }

    private static void tickMeetSkellak(class_3222 player, QuestProgress progress) {
        // On arrival the listen phase runs at once, so the first dialogue tick happens in the same
        // server tick as the arrival.
        if (isInStandardVaaz(player) && isNearSkellak(player.method_19538())) {
            progress.completeObjective(OBJECTIVE_MEET_SKELLAK);
            progress.setPhase(PHASE_LISTEN_TO_SKELLAK);
            tickListenToSkellak(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43471("quest.prominent.worrying_reunion.objective.meet_skellak"),
                false));
        // The waypoint always names the phase 1 Vaaz dimension, even when the player is in phase 2
        // Vaaz.
        quest.setTarget(
                SKELLAK_LOCATION.field_1352,
                SKELLAK_LOCATION.field_1351,
                SKELLAK_LOCATION.field_1350,
                VaazPOI.PHASE_1_VAAZ.method_29177().toString());
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    /**
     * When the dialogue flow reports completion, the phase is already set to LISTEN_COMPLETED
     * inside tickDialogueFlow. Running tickListenCompleted straight away starts its timer and
     * shows the ticked objective in this same tick.
     */
    private static void tickListenToSkellak(class_3222 player, QuestProgress progress) {
        if (tickDialogueFlow(player, progress)) {
            tickListenCompleted(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43471("quest.prominent.worrying_reunion.objective.listen_skellak"),
                false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickListenCompleted(class_3222 player, QuestProgress progress) {
        // The timer is created only once, on the first tick of this phase, so later ticks count it
        // down instead of restarting it.
        if (!progress.hasTimer(TIMER_POST_LISTEN_COMPLETE)) {
            progress.setTimer(TIMER_POST_LISTEN_COMPLETE, POST_DIALOGUE_COMPLETION_DELAY_TICKS);
        }

        // tickTimer reports true once the 20-tick countdown has run out. Until then the listen
        // objective stays on the HUD marked done (the true argument below).
        if (progress.tickTimer(TIMER_POST_LISTEN_COMPLETE)) {
            progress.setPhase(PHASE_RETURN_TO_OVERWORLD);
            tickReturnToOverworld(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43471("quest.prominent.worrying_reunion.objective.listen_skellak"),
                true));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickReturnToOverworld(class_3222 player, QuestProgress progress) {
        // Checked every tick while in this phase, so the quest finishes on the first tick the
        // player is in the overworld. The linked FTB quest is completed before this quest is
        // finished and its HUD entry cleared.
        if (player.method_37908().method_27983().equals(class_1937.field_25179)) {
            progress.completeObjective(OBJECTIVE_RETURN_OVERWORLD);
            FTBQuestsUtils.completeQuest(player, TRIGGER_QUEST_ID);
            progress.finish();
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43471("quest.prominent.worrying_reunion.objective.return_overworld"),
                false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    /**
     * Returns true only on the tick the whole five-dialogue script ends. The current step, each
     * dialogue's playback position and the gap countdowns all live in named sequences inside
     * progress, so playback resumes correctly from whatever is saved there.
     */
    private static boolean tickDialogueFlow(class_3222 player, QuestProgress progress) {
        DialogueManager.SequenceState flow = DialogueManager.sequence(progress, SEQUENCE_FLOW);

        switch (flow.getStep()) {
            case STEP_DIALOGUE_1 -> {
                // tickTimedDialogue advances this dialogue by one tick and reports true when it
                // has finished. The TimedDialogue is rebuilt each tick, and its playback position
                // comes from the sequence state passed in beside it.
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_1),
                        buildDialogueOne(player))) {
                    flow.setDelay(DIALOGUE_GAP_TICKS);
                    flow.setStep(STEP_WAIT_1);
                }
            }
            case STEP_WAIT_1 -> {
                // tickDelay counts the gap down and returns what is left. With a 20-tick gap, the
                // step advances on the tick it reaches 0, so each pause lasts about one second.
                if (flow.tickDelay() == 0) {
                    flow.setStep(STEP_DIALOGUE_2);
                }
            }
            case STEP_DIALOGUE_2 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_2),
                        buildDialogueTwo())) {
                    flow.setDelay(DIALOGUE_GAP_TICKS);
                    flow.setStep(STEP_WAIT_2);
                }
            }
            case STEP_WAIT_2 -> {
                if (flow.tickDelay() == 0) {
                    flow.setStep(STEP_DIALOGUE_3);
                }
            }
            case STEP_DIALOGUE_3 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_3),
                        buildDialogueThree())) {
                    flow.setDelay(DIALOGUE_GAP_TICKS);
                    flow.setStep(STEP_WAIT_3);
                }
            }
            case STEP_WAIT_3 -> {
                if (flow.tickDelay() == 0) {
                    flow.setStep(STEP_DIALOGUE_4);
                }
            }
            case STEP_DIALOGUE_4 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_4),
                        buildDialogueFour())) {
                    flow.setDelay(DIALOGUE_GAP_TICKS);
                    flow.setStep(STEP_WAIT_4);
                }
            }
            case STEP_WAIT_4 -> {
                if (flow.tickDelay() == 0) {
                    flow.setStep(STEP_DIALOGUE_5);
                }
            }
            case STEP_DIALOGUE_5 -> {
                if (DialogueManager.tickTimedDialogue(
                        player,
                        DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_5),
                        buildDialogueFive())) {
                    flow.setDelay(DIALOGUE_GAP_TICKS);
                    flow.setStep(STEP_COMPLETE_LISTEN_OBJECTIVE);
                }
            }
            // Uses the gap set after dialogue 5 as a final pause before the objective completes.
            // The sequences are then cleared so a later restart begins again from dialogue 1.
            case STEP_COMPLETE_LISTEN_OBJECTIVE -> {
                if (flow.tickDelay() == 0) {
                    progress.completeObjective(OBJECTIVE_LISTEN_TO_SKELLAK);
                    progress.setPhase(PHASE_LISTEN_COMPLETED);
                    clearDialogueState(progress);
                    return true;
                }
            }
            // An unrecognised saved step restarts the script from the first dialogue instead of
            // stalling.
            default -> flow.setStep(STEP_DIALOGUE_1);
        }

        return false;
    }

    /**
     * The opening line runs 13 seconds and has two subtitle parts. The first key shows at the
     * start, and the shared 1_2 key takes over at the variant's split, for example at 5.45 seconds
     * for LICH.
     */
    private static TimedDialogue buildDialogueOne(class_3222 player) {
        DialogueOneVariant variant = getDialogueOneVariant(player);
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 13.0)
                .sound(getDialogueOneSound(variant), SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .start(getDialogueOneStartKey(variant))
                .splitSeconds(getDialogueOneSecondSplit(variant), "dialogue.skellak.worrying_reunion.1_2")
                .build();
    }

    /**
     * Each later dialogue has a fixed length and two subtitle parts timed in seconds. Here the
     * first part appears at 0.23 s and the second at 6.8 s of the 10-second clip.
     */
    private static TimedDialogue buildDialogueTwo() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 10.0)
                .sound(SoundRegistry.WORRYING_REUNION_SKELLAK_2, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .splitSeconds(0.23, "dialogue.skellak.worrying_reunion.2_1")
                .splitSeconds(6.8, "dialogue.skellak.worrying_reunion.2_2")
                .build();
    }

    private static TimedDialogue buildDialogueThree() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 12.0)
                .sound(SoundRegistry.WORRYING_REUNION_SKELLAK_3, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .splitSeconds(0.3, "dialogue.skellak.worrying_reunion.3_1")
                .splitSeconds(5.8, "dialogue.skellak.worrying_reunion.3_2")
                .build();
    }

    private static TimedDialogue buildDialogueFour() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 8.0)
                .sound(SoundRegistry.WORRYING_REUNION_SKELLAK_4, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .splitSeconds(0.2, "dialogue.skellak.worrying_reunion.4_1")
                .splitSeconds(6.5, "dialogue.skellak.worrying_reunion.4_2")
                .build();
    }

    private static TimedDialogue buildDialogueFive() {
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 12.5)
                .sound(SoundRegistry.WORRYING_REUNION_SKELLAK_5, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .splitSeconds(0.5, "dialogue.skellak.worrying_reunion.5_1")
                .splitSeconds(6.9, "dialogue.skellak.worrying_reunion.5_2")
                .build();
    }

    /**
     * A new speaker is built for each dialogue: the name text with a static two-colour gradient
     * and Skellak's head icon, marked as an ally.
     */
    private static DialogueSpeaker createSkellakSpeaker() {
        return DialogueSpeaker.ally(
                TextAPI.Styles.getStaticGradient(
                        class_2561.method_43470("S'kellak"),
                        SKELLAK_NAME_GRADIENT_START,
                        SKELLAK_NAME_GRADIENT_END),
                DialogueHeads.SKELLAK);
    }

    /**
     * Picks the opening line from the boss quests completed. If neither is completed, which can
     * happen when the trigger quest was already in progress or visible, it falls back to BOTH.
     */
    private static DialogueOneVariant getDialogueOneVariant(class_3222 player) {
        boolean nightLich = FTBQuestsUtils.isQuestCompleted(player, NIGHT_LICH_QUEST_ID);
        boolean decayingKing = FTBQuestsUtils.isQuestCompleted(player, DECAYING_KING_QUEST_ID);

        if (nightLich && decayingKing) {
            return DialogueOneVariant.BOTH;
        }
        if (nightLich) {
            return DialogueOneVariant.LICH;
        }
        if (decayingKing) {
            return DialogueOneVariant.DECAYING;
        }
        return DialogueOneVariant.BOTH;
    }

    private static String getDialogueOneStartKey(DialogueOneVariant variant) {
        return switch (variant) {
            case DECAYING -> "dialogue.skellak.worrying_reunion.1_decaying_1";
            case LICH -> "dialogue.skellak.worrying_reunion.1_lich_1";
            case BOTH -> "dialogue.skellak.worrying_reunion.1_both_1";
        };
    }

    private static double getDialogueOneSecondSplit(DialogueOneVariant variant) {
        return switch (variant) {
            case DECAYING -> 5.5;
            case LICH -> 5.45;
            case BOTH -> 5.7;
        };
    }

    private static class_3414 getDialogueOneSound(DialogueOneVariant variant) {
        return switch (variant) {
            case DECAYING -> SoundRegistry.WORRYING_REUNION_SKELLAK_1_DECAYING;
            case LICH -> SoundRegistry.WORRYING_REUNION_SKELLAK_1_LICH;
            case BOTH -> SoundRegistry.WORRYING_REUNION_SKELLAK_1_BOTH;
        };
    }

    private static void clearDialogueState(QuestProgress progress) {
        progress.clearSequence(SEQUENCE_FLOW);
        progress.clearSequence(SEQUENCE_DIALOGUE_1);
        progress.clearSequence(SEQUENCE_DIALOGUE_2);
        progress.clearSequence(SEQUENCE_DIALOGUE_3);
        progress.clearSequence(SEQUENCE_DIALOGUE_4);
        progress.clearSequence(SEQUENCE_DIALOGUE_5);
    }

    /**
     * Compares only the player's Y and Z against the throne floor bounds. For example, Y 45 with Z
     * 1000 passes, while Y 42 or Z 1010 fails.
     */
    private static boolean isNearSkellak(class_243 playerPos) {
        return playerPos.field_1351 >= SKELLAK_THRONE_FLOOR_MIN_Y
                && playerPos.field_1350 <= SKELLAK_THRONE_FLOOR_MAX_Z;
    }

    /**
     * Selects the sound, first subtitle key and split time of the opening dialogue. Each switch
     * over it covers all three values, so a new constant needs a case in each.
     */
    private enum DialogueOneVariant {
        DECAYING,
        LICH,
        BOTH
    }
}
