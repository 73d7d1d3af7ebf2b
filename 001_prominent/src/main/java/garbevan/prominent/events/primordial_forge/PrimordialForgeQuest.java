/*
 * Drives a scripted six-phase quest in the Vaaz present dimension: meet Skellak at his throne,
 * hear his dialogue, meet Mirgaff, hear his dialogue, pause briefly, then open the quest book.
 * QuestingAPI calls shouldStart, onStarted and tick. Each phase tick either completes its
 * objective, advances the phase and runs the next phase's tick in the same call, or sends the
 * current objective display to the player. Phase, objectives, timers and dialogue sequences are
 * all kept in the player's QuestProgress, and two FTB quests are completed along the way. The last
 * phase needs onQuestBookOpened to be called from outside.
 */
package garbevan.prominent.events.primordial_forge;

import garbevan.prominent.api.questing.QuestDefinition;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.dialogue.DialogueManager;
import garbevan.prominent.dialogue.PrimordialForgeDialogues;
import garbevan.prominent.dialogue.TimedDialogue;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import java.util.function.IntFunction;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class PrimordialForgeQuest implements QuestDefinition {

    public static final class_2960 QUEST_ID = new class_2960("prominent", "primordial_forge");
    /**
     * One shared definition. Per-player state is held in QuestProgress, not in this object.
     */
    private static final PrimordialForgeQuest INSTANCE = new PrimordialForgeQuest();

    public static final String TRIGGER_QUEST_ID = "7A5CB6E08A7DD96C";
    public static final String MASTER_QUEST_ID = "136FB0F96260D6A5";

    private static final String TITLE_OUR_WEAPON = "quest.prominent.primordial_forge.title.our_weapon";
    private static final String TITLE_MASTER_OF_FORGE = "quest.prominent.primordial_forge.title.master_of_the_forge";

    private static final String OBJ_MEET_SKELLAK = "quest.prominent.primordial_forge.objective.meet_skellak";
    private static final String OBJ_LISTEN_SKELLAK = "quest.prominent.primordial_forge.objective.listen_skellak";
    private static final String OBJ_MEET_MIRGAFF = "quest.prominent.primordial_forge.objective.meet_mirgaff";
    private static final String OBJ_LISTEN_MIRGAFF = "quest.prominent.primordial_forge.objective.listen_mirgaff";
    private static final String OBJ_READ_BOOK = "quest.prominent.primordial_forge.objective.read_book";

    private static final String SEQ_SKELLAK_FLOW = "primordial_forge_skellak_flow";
    private static final String SEQ_MIRGAFF_FLOW = "primordial_forge_mirgaff_flow";
    private static final String TIMER_FINISH = "primordial_forge_finish";

    /**
     * Phase numbers are stored in QuestProgress and saved, so renumbering them changes where
     * existing progress resumes.
     */
    private static final int PHASE_MEET_SKELLAK = 0;
    private static final int PHASE_LISTEN_SKELLAK = 1;
    private static final int PHASE_MEET_MIRGAFF = 2;
    private static final int PHASE_LISTEN_MIRGAFF = 3;
    private static final int PHASE_FINISHING = 4;
    private static final int PHASE_READ_BOOK = 5;

    /**
     * Ticks of silence between consecutive lines within one dialogue flow.
     */
    private static final int DIALOGUE_GAP_TICKS = 20;
    /**
     * Used in two places under the same timer key: the pause after Mirgaff's lines and the pause
     * after the book is opened.
     */
    private static final int FINISH_DELAY_TICKS = 20;

    /**
     * Throne zone bounds: Z at most 1007 and Y from 43 to 45 inclusive. X is not bounded.
     */
    private static final double SKELLAK_THRONE_MAX_Z = 1007;
    private static final double SKELLAK_THRONE_MIN_Y = 43;
    private static final double SKELLAK_THRONE_MAX_Y = 45;
    private static final double MIRGAFF_TRIGGER_RADIUS = 4.0;

    private static final class_243 SKELLAK_LOCATION = VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION;
    private static final class_243 SKELLAK_SOUND_LOCATION = new class_243(362, 46, 998);
    private static final class_243 MIRGAFF_LOCATION = new class_243(359, 28, 1028);

    private static final String SKELLAK_PING_ICON = "skellak";
    private static final String MIRGAFF_PING_ICON = "mirgaff";

    /**
     * String form of the dimension key id, passed to the target and ping calls.
     */
    private static final String VAAZ_PRESENT_DIMENSION = VaazPOI.PHASE_2_VAAZ.method_29177().toString();

    private PrimordialForgeQuest() {
    }

    // ── Registration ────────────────────────────────────────────────

    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    /**
     * Marks the objective only while the quest is active and in the read-book phase, so opening
     * the book earlier does nothing. The completed check avoids saving again when the book is
     * opened repeatedly.
     */
    public static void onQuestBookOpened(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (!progress.isActive() || progress.getPhase() != PHASE_READ_BOOK) {
            return;
        }
        if (!progress.isObjectiveCompleted(OBJ_READ_BOOK)) {
            progress.completeObjective(OBJ_READ_BOOK);
            progress.save();
        }
    }

    // ── QuestDefinition ─────────────────────────────────────────────

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        // Starts when the player is in the Vaaz present dimension and the trigger FTB quest is
        // either in progress, or available and visible.
        return isInVaazPresent(player) && isTriggerQuestUnlockedAndIncomplete(player);
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        // Resets every objective, both dialogue flows and the finish timer, so a restarted quest
        // replays from the first phase instead of resuming old dialogue steps.
        progress.setPhase(PHASE_MEET_SKELLAK);
        progress.setObjectiveCompleted(OBJ_MEET_SKELLAK, false);
        progress.setObjectiveCompleted(OBJ_LISTEN_SKELLAK, false);
        progress.setObjectiveCompleted(OBJ_MEET_MIRGAFF, false);
        progress.setObjectiveCompleted(OBJ_LISTEN_MIRGAFF, false);
        progress.setObjectiveCompleted(OBJ_READ_BOOK, false);
        clearDialogueState(progress);
        progress.clearTimer(TIMER_FINISH);
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        // An inactive quest, or a player outside the dimension, clears the quest for the player
        // and skips all phase logic.
        if (!progress.isActive() || !isInVaazPresent(player)) {
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        switch (progress.getPhase()) {
            case PHASE_MEET_SKELLAK -> tickMeetSkellak(player, progress);
            case PHASE_LISTEN_SKELLAK -> tickListenSkellak(player, progress);
            case PHASE_MEET_MIRGAFF -> tickMeetMirgaff(player, progress);
            case PHASE_LISTEN_MIRGAFF -> tickListenMirgaff(player, progress);
            case PHASE_FINISHING -> tickFinishing(player, progress);
            case PHASE_READ_BOOK -> tickReadBook(player, progress);
            // Any unrecognised phase value falls back to the first phase's behaviour.
            default -> tickMeetSkellak(player, progress);
        }
    }

    // ── Phase ticks ─────────────────────────────────────────────────

    private static void tickMeetSkellak(class_3222 player, QuestProgress progress) {
        // Advancing and then running the next phase's tick in the same call means no tick is spent
        // showing the objective just completed.
        if (isInSkellakThroneZone(player)) {
            progress.completeObjective(OBJ_MEET_SKELLAK);
            progress.setPhase(PHASE_LISTEN_SKELLAK);
            tickListenSkellak(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_OUR_WEAPON));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJ_MEET_SKELLAK), false));
        // The target and the ping both point at Skellak's throne-room location in the present
        // dimension.
        quest.setTarget(SKELLAK_LOCATION.field_1352, SKELLAK_LOCATION.field_1351, SKELLAK_LOCATION.field_1350, VAAZ_PRESENT_DIMENSION);
        quest.setPing(SKELLAK_LOCATION.field_1352, SKELLAK_LOCATION.field_1351, SKELLAK_LOCATION.field_1350, VAAZ_PRESENT_DIMENSION, SKELLAK_PING_ICON);
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickListenSkellak(class_3222 player, QuestProgress progress) {
        boolean complete = tickDialogueFlow(
                player,
                progress,
                SEQ_SKELLAK_FLOW,
                PrimordialForgeDialogues.skellakIntroCount(),
                index -> PrimordialForgeDialogues.skellakIntro(index, SKELLAK_SOUND_LOCATION)
        );

        if (complete) {
            progress.completeObjective(OBJ_LISTEN_SKELLAK);
            // Finishing Skellak's lines completes the trigger FTB quest before the quest moves on
            // to Mirgaff.
            FTBQuestsUtils.completeQuest(player, TRIGGER_QUEST_ID);
            progress.setPhase(PHASE_MEET_MIRGAFF);
            tickMeetMirgaff(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_OUR_WEAPON));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJ_LISTEN_SKELLAK), false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickMeetMirgaff(class_3222 player, QuestProgress progress) {
        // Within 4 blocks means a squared distance of at most 16.
        if (isWithin(player, MIRGAFF_LOCATION, MIRGAFF_TRIGGER_RADIUS)) {
            progress.completeObjective(OBJ_MEET_MIRGAFF);
            progress.setPhase(PHASE_LISTEN_MIRGAFF);
            tickListenMirgaff(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_MASTER_OF_FORGE));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJ_MEET_MIRGAFF), false));
        quest.setTarget(MIRGAFF_LOCATION.field_1352, MIRGAFF_LOCATION.field_1351, MIRGAFF_LOCATION.field_1350, VAAZ_PRESENT_DIMENSION);
        quest.setPing(MIRGAFF_LOCATION.field_1352, MIRGAFF_LOCATION.field_1351, MIRGAFF_LOCATION.field_1350, VAAZ_PRESENT_DIMENSION, MIRGAFF_PING_ICON);
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickListenMirgaff(class_3222 player, QuestProgress progress) {
        boolean complete = tickDialogueFlow(
                player,
                progress,
                SEQ_MIRGAFF_FLOW,
                PrimordialForgeDialogues.mirgaffMeetingCount(),
                index -> PrimordialForgeDialogues.mirgaffMeeting(index, MIRGAFF_LOCATION)
        );

        if (complete) {
            progress.completeObjective(OBJ_LISTEN_MIRGAFF);
            FTBQuestsUtils.completeQuest(player, MASTER_QUEST_ID);
            // Arms the finish timer before switching phase, so tickFinishing counts down from 20
            // ticks.
            progress.setTimer(TIMER_FINISH, FINISH_DELAY_TICKS);
            progress.setPhase(PHASE_FINISHING);
            tickFinishing(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_MASTER_OF_FORGE));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJ_LISTEN_MIRGAFF), false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickFinishing(class_3222 player, QuestProgress progress) {
        if (progress.tickTimer(TIMER_FINISH)) {
            // Clears the read-book flag so that a book opening recorded before this phase does not
            // count.
            progress.setObjectiveCompleted(OBJ_READ_BOOK, false);
            progress.setPhase(PHASE_READ_BOOK);
            tickReadBook(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_MASTER_OF_FORGE));
        // While the timer runs, the Mirgaff listen objective is shown as completed.
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJ_LISTEN_MIRGAFF), true));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickReadBook(class_3222 player, QuestProgress progress) {
        boolean opened = progress.isObjectiveCompleted(OBJ_READ_BOOK);

        if (opened) {
            // Reuses the finish timer key and arms it only when no timer is present, so the
            // countdown starts after the book is opened and is not restarted on later ticks.
            if (!progress.hasTimer(TIMER_FINISH)) {
                progress.setTimer(TIMER_FINISH, FINISH_DELAY_TICKS);
            }
            if (progress.tickTimer(TIMER_FINISH)) {
                // Dialogue state and the timer are cleared before finishing, so no sequence
                // entries are left in the progress.
                clearDialogueState(progress);
                progress.clearTimer(TIMER_FINISH);
                progress.finish();
                QuestingAPI.clearQuestForPlayer(player);
                return;
            }
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_MASTER_OF_FORGE));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(OBJ_READ_BOOK), opened));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    // ── Dialogue helpers ────────────────────────────────────────────

    private static boolean tickDialogueFlow(
            class_3222 player,
            QuestProgress progress,
            String key,
            int lineCount,
            IntFunction<TimedDialogue> dialogueBuilder
    ) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, key);
        int step = sequence.getStep();
        int dialogueIndex = step / 2;

        // This also covers a lineCount of zero, which completes at once.
        if (dialogueIndex >= lineCount) {
            return true;
        }

        boolean waiting = (step & 1) == 1;
        if (waiting) {
            // The step moves past the gap only once the delay reaches zero. The call still returns
            // false on that tick.
            if (sequence.tickDelay() == 0) {
                sequence.setStep(step + 1);
            }
            return false;
        }

        // Each line has its own timed-dialogue state, keyed by line index, which clearFlow removes
        // using the same naming.
        DialogueManager.TimedDialogueState timedState = DialogueManager.timedDialogue(progress, key + "_line_" + dialogueIndex);
        if (DialogueManager.tickTimedDialogue(player, timedState, dialogueBuilder.apply(dialogueIndex))) {
            // The last line skips the gap, so the flow completes on the same tick the line ends.
            if (dialogueIndex + 1 >= lineCount) {
                sequence.setStep(lineCount * 2);
                return true;
            }
            sequence.setDelay(DIALOGUE_GAP_TICKS);
            sequence.setStep(step + 1);
        }
        return false;
    }

    private static void clearDialogueState(QuestProgress progress) {
        // Both flows are cleared regardless of the current phase.
        clearFlow(progress, SEQ_SKELLAK_FLOW, PrimordialForgeDialogues.skellakIntroCount());
        clearFlow(progress, SEQ_MIRGAFF_FLOW, PrimordialForgeDialogues.mirgaffMeetingCount());
    }

    /**
     * Must follow the same key pattern as tickDialogueFlow. Line states at indexes beyond the
     * current lineCount are not cleared.
     */
    private static void clearFlow(QuestProgress progress, String key, int lineCount) {
        progress.clearSequence(key);
        for (int i = 0; i < lineCount; i++) {
            progress.clearSequence(key + "_line_" + i);
        }
    }

    // ── Location / FTB checks ───────────────────────────────────────

    private static boolean isTriggerQuestUnlockedAndIncomplete(class_3222 player) {
        // IN_PROGRESS is enough on its own, while AVAILABLE also needs the quest to be visible to
        // the player.
        FTBQuestsUtils.ProgressState state = FTBQuestsUtils.getQuestState(player, TRIGGER_QUEST_ID);
        if (state == FTBQuestsUtils.ProgressState.IN_PROGRESS) {
            return true;
        }
        return state == FTBQuestsUtils.ProgressState.AVAILABLE && FTBQuestsUtils.isQuestVisible(player, TRIGGER_QUEST_ID);
    }

    private static boolean isInVaazPresent(class_3222 player) {
        // A null player counts as outside the dimension.
        return player != null && player.method_37908().method_27983().equals(VaazPOI.PHASE_2_VAAZ);
    }

    private static boolean isInSkellakThroneZone(class_3222 player) {
        double y = player.method_23318();
        return player.method_23321() <= SKELLAK_THRONE_MAX_Z && y >= SKELLAK_THRONE_MIN_Y && y <= SKELLAK_THRONE_MAX_Y;
    }

    private static boolean isWithin(class_3222 player, class_243 location, double radius) {
        // Compares squared distances, which avoids taking a square root.
        return player.method_19538().method_1025(location) <= radius * radius;
    }

}
