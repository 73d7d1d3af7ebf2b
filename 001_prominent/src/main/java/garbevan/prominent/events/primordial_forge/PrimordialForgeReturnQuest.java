package garbevan.prominent.events.primordial_forge;

import garbevan.prominent.api.questing.QuestDefinition;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.dialogue.DialogueManager;
import garbevan.prominent.dialogue.PrimordialForgeDialogues;
import garbevan.prominent.dialogue.TimedDialogue;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import java.util.function.IntFunction;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Follow-up to the Primordial Forge quest in Vaaz present: back at Mirgaff, he explains he is
 * preparing the forge (three lines), the player waits out the forging time, then returns to hear
 * that the work is finished. The forging deadline is a wall-clock time kept in the quest progress,
 * so it survives restarts; {@code /prominent:skip_quest_timers} moves it to now.
 */
public final class PrimordialForgeReturnQuest implements QuestDefinition {
    public static final class_2960 QUEST_ID = new class_2960("prominent", "primordial_forge_return");
    private static final PrimordialForgeReturnQuest INSTANCE = new PrimordialForgeReturnQuest();

    private static final String TITLE = "quest.prominent.primordial_forge_return.title";
    private static final String OBJ_RETURN_TO_MIRGAFF = "quest.prominent.primordial_forge_return.objective.return_to_mirgaff";
    private static final String OBJ_LISTEN_MIRGAFF = "quest.prominent.primordial_forge_return.objective.listen_mirgaff";
    private static final String OBJ_WAIT_FORGING = "quest.prominent.primordial_forge_return.objective.wait_forging";
    private static final String OBJ_COLLECT = "quest.prominent.primordial_forge_return.objective.collect";

    private static final String SEQ_PREPARING_FLOW = "primordial_forge_return_preparing_flow";
    private static final String SEQ_FINISHED_FLOW = "primordial_forge_return_finished_flow";
    private static final String LONG_FORGING_DEADLINE = "forging_deadline";

    private static final int PHASE_RETURN_TO_MIRGAFF = 0;
    private static final int PHASE_LISTEN_PREPARING = 1;
    private static final int PHASE_WAIT_FORGING = 2;
    private static final int PHASE_COLLECT = 3;
    private static final int PHASE_LISTEN_FINISHED = 4;

    private static final int DIALOGUE_GAP_TICKS = 20;
    private static final long FORGING_TIME_MILLIS = 30L * 60L * 1000L;
    private static final double MIRGAFF_TRIGGER_RADIUS = 4.0;
    private static final class_243 MIRGAFF_LOCATION = new class_243(359, 28, 1028);
    private static final String MIRGAFF_PING_ICON = "mirgaff";
    private static final String VAAZ_PRESENT_DIMENSION = VaazPOI.PHASE_2_VAAZ.method_29177().toString();

    private PrimordialForgeReturnQuest() {
    }

    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    /** Ends the forging wait of an active return quest at once. */
    public static void skipTimer(class_3222 player) {
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (!progress.isActive() || !progress.hasLong(LONG_FORGING_DEADLINE)) {
            return;
        }
        progress.setLong(LONG_FORGING_DEADLINE, System.currentTimeMillis());
        progress.save();
    }

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        return !progress.isCompleted()
                && isInVaazPresent(player)
                && QuestingAPI.getProgress(player, PrimordialForgeQuest.QUEST_ID).isCompleted();
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        progress.setPhase(PHASE_RETURN_TO_MIRGAFF);
        progress.clearLong(LONG_FORGING_DEADLINE);
        clearFlow(progress, SEQ_PREPARING_FLOW, PrimordialForgeDialogues.mirgaffPreparingCount());
        clearFlow(progress, SEQ_FINISHED_FLOW, PrimordialForgeDialogues.mirgaffFinishedCount());
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        if (!isInVaazPresent(player)) {
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        switch (progress.getPhase()) {
            case PHASE_LISTEN_PREPARING -> tickListenPreparing(player, progress);
            case PHASE_WAIT_FORGING -> tickWaitForging(player, progress);
            case PHASE_COLLECT -> tickCollect(player, progress);
            case PHASE_LISTEN_FINISHED -> tickListenFinished(player, progress);
            default -> tickReturnToMirgaff(player, progress);
        }
    }

    private static void tickReturnToMirgaff(class_3222 player, QuestProgress progress) {
        if (isNearMirgaff(player)) {
            progress.setPhase(PHASE_LISTEN_PREPARING);
            tickListenPreparing(player, progress);
            return;
        }
        sendQuest(player, OBJ_RETURN_TO_MIRGAFF, false, true);
    }

    private static void tickListenPreparing(class_3222 player, QuestProgress progress) {
        if (tickDialogueFlow(player, progress, SEQ_PREPARING_FLOW, PrimordialForgeDialogues.mirgaffPreparingCount(),
                index -> PrimordialForgeDialogues.mirgaffPreparing(index, MIRGAFF_LOCATION))) {
            progress.setLong(LONG_FORGING_DEADLINE, System.currentTimeMillis() + FORGING_TIME_MILLIS);
            progress.setPhase(PHASE_WAIT_FORGING);
            tickWaitForging(player, progress);
            return;
        }
        sendQuest(player, OBJ_LISTEN_MIRGAFF, false, false);
    }

    private static void tickWaitForging(class_3222 player, QuestProgress progress) {
        if (System.currentTimeMillis() >= progress.getLong(LONG_FORGING_DEADLINE)) {
            progress.clearLong(LONG_FORGING_DEADLINE);
            progress.setPhase(PHASE_COLLECT);
            tickCollect(player, progress);
            return;
        }
        sendQuest(player, OBJ_WAIT_FORGING, false, false);
    }

    private static void tickCollect(class_3222 player, QuestProgress progress) {
        if (isNearMirgaff(player)) {
            progress.setPhase(PHASE_LISTEN_FINISHED);
            tickListenFinished(player, progress);
            return;
        }
        sendQuest(player, OBJ_COLLECT, false, true);
    }

    private static void tickListenFinished(class_3222 player, QuestProgress progress) {
        if (tickDialogueFlow(player, progress, SEQ_FINISHED_FLOW, PrimordialForgeDialogues.mirgaffFinishedCount(),
                index -> PrimordialForgeDialogues.mirgaffFinished(index, MIRGAFF_LOCATION))) {
            progress.finish();
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }
        sendQuest(player, OBJ_COLLECT, false, false);
    }

    private static void sendQuest(class_3222 player, String objectiveKey, boolean completed, boolean pingMirgaff) {
        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471(objectiveKey), completed));
        if (pingMirgaff) {
            quest.setTarget(MIRGAFF_LOCATION.field_1352, MIRGAFF_LOCATION.field_1351, MIRGAFF_LOCATION.field_1350, VAAZ_PRESENT_DIMENSION);
            quest.setPing(MIRGAFF_LOCATION.field_1352, MIRGAFF_LOCATION.field_1351, MIRGAFF_LOCATION.field_1350, VAAZ_PRESENT_DIMENSION, MIRGAFF_PING_ICON);
        }
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    /** Plays the lines one after another with a short gap; true once the last has finished. */
    private static boolean tickDialogueFlow(class_3222 player, QuestProgress progress, String key, int lineCount,
            IntFunction<TimedDialogue> dialogueBuilder) {
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, key);
        int step = sequence.getStep();
        int dialogueIndex = step / 2;
        if (dialogueIndex >= lineCount) {
            return true;
        }

        if ((step & 1) == 1) {
            if (sequence.tickDelay() == 0) {
                sequence.setStep(step + 1);
            }
            return false;
        }

        DialogueManager.TimedDialogueState timedState = DialogueManager.timedDialogue(progress, key + "_line_" + dialogueIndex);
        if (DialogueManager.tickTimedDialogue(player, timedState, dialogueBuilder.apply(dialogueIndex))) {
            if (dialogueIndex + 1 >= lineCount) {
                sequence.setStep(lineCount * 2);
                return true;
            }
            sequence.setDelay(DIALOGUE_GAP_TICKS);
            sequence.setStep(step + 1);
        }
        return false;
    }

    private static void clearFlow(QuestProgress progress, String key, int lineCount) {
        progress.clearSequence(key);
        for (int i = 0; i < lineCount; i++) {
            progress.clearSequence(key + "_line_" + i);
        }
    }

    private static boolean isInVaazPresent(class_3222 player) {
        return player != null && player.method_37908().method_27983().equals(VaazPOI.PHASE_2_VAAZ);
    }

    private static boolean isNearMirgaff(class_3222 player) {
        return player.method_19538().method_1025(MIRGAFF_LOCATION) <= MIRGAFF_TRIGGER_RADIUS * MIRGAFF_TRIGGER_RADIUS;
    }
}
