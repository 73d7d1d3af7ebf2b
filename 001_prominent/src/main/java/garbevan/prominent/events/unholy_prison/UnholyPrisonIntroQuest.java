/*
 * Runs a scripted prison cutscene as a per-player quest: the questing system starts it while the
 * scene is active, then calls tick each server tick. tick checks that the scene is still live and
 * the player is still in the prison, then advances a step machine stored in the player's
 * QuestProgress. That machine plays five timed dialogues with waits between them, then plays the
 * teleport effect and moves the player out. Each dialogue keeps its own sequence entry in the
 * progress, which onStarted clears so that a restart replays everything from the start. While the
 * cutscene is still running, each tick also re-sends the quest display.
 */
package garbevan.prominent.events.unholy_prison;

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
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.utils.HasturianTeleport;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class UnholyPrisonIntroQuest implements QuestDefinition {

    private static final class_2960 QUEST_ID = new class_2960("prominent", "unholy_prison_intro");
    /**
     * Single instance handed to QuestingAPI by register; the constructor is private, so no other
     * instance exists.
     */
    private static final UnholyPrisonIntroQuest INSTANCE = new UnholyPrisonIntroQuest();

    private static final String TITLE_KEY = "quest.prominent.unholy_prison_intro.title";
    private static final String OBJECTIVE_KEY = "quest.prominent.unholy_prison_intro.objective.meet_him";
    /**
     * Progress flag shown as the objective's state; it becomes true only when dialogue five
     * finishes.
     */
    private static final String FLAG_MET_HIM = "met_him";

    /**
     * Sequence keys in QuestProgress: the flow key holds the current step and delay, and each
     * dialogue key holds the playback state of one dialogue.
     */
    private static final String SEQUENCE_FLOW = "unholy_prison_flow";
    private static final String SEQUENCE_DIALOGUE_1 = "unholy_prison_dialogue_1";
    private static final String SEQUENCE_DIALOGUE_2 = "unholy_prison_dialogue_2";
    private static final String SEQUENCE_DIALOGUE_3 = "unholy_prison_dialogue_3";
    private static final String SEQUENCE_DIALOGUE_4 = "unholy_prison_dialogue_4";
    private static final String SEQUENCE_DIALOGUE_5 = "unholy_prison_dialogue_5";

    /**
     * Step numbers for the flow sequence, in the order tickCutscene moves through them; each step
     * only ever sets the next one.
     */
    private static final int STEP_INITIAL_DELAY = 0;
    private static final int STEP_DIALOGUE_1 = 1;
    private static final int STEP_WAIT_1 = 2;
    private static final int STEP_DIALOGUE_2 = 3;
    private static final int STEP_WAIT_2 = 4;
    private static final int STEP_DIALOGUE_3 = 5;
    private static final int STEP_WAIT_3 = 6;
    private static final int STEP_DIALOGUE_4 = 7;
    private static final int STEP_WAIT_4 = 8;
    private static final int STEP_DIALOGUE_5 = 9;
    private static final int STEP_TELEPORT_WAIT = 10;
    private static final int STEP_TELEPORT_EFFECTS = 11;
    private static final int STEP_TELEPORT = 12;

    /**
     * Delays in server ticks, 20 per second, so the 100-tick waits are five seconds.
     */
    private static final int INITIAL_DELAY_TICKS = 100;
    private static final int WAIT_AFTER_DIALOGUE_1_TICKS = 100;
    private static final int WAIT_AFTER_DIALOGUE_2_TICKS = 60;
    private static final int WAIT_AFTER_DIALOGUE_3_TICKS = 60;
    private static final int WAIT_AFTER_DIALOGUE_4_TICKS = 60;
    private static final int WAIT_AFTER_DIALOGUE_5_TICKS = 40;
    private static final int TELEPORT_DELAY_TICKS = 20;
    /**
     * Remaining wait, counted down from WAIT_AFTER_DIALOGUE_1_TICKS, at which the Unspeakable
     * spawns; with 100 and 60 that is about 40 ticks into the wait and 60 ticks before dialogue
     * two.
     */
    private static final int DIALOGUE_TWO_UNSPEAKABLE_LEAD_TICKS = 60;

    private static final int DIALOGUE_TEXT_COLOR = 0xBFB586;
    private static final int HASTUR_NAME_GRADIENT_START = 0xC9C069;
    private static final int HASTUR_NAME_GRADIENT_END = 0xC9AE34;

    private UnholyPrisonIntroQuest() {
    }

    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    public static class_2960 getQuestIdentifier() {
        return QUEST_ID;
    }

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        // Completed progress never restarts, so the cutscene plays at most once unless the
        // progress is reset.
        return !progress.isCompleted() && UnholyPrisonIntroManager.isSceneActive(player);
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        // Resets the objective and every sequence, so a restart after the player leaves the prison
        // begins again at STEP_INITIAL_DELAY with fresh dialogues.
        progress.setFlag(FLAG_MET_HIM, false);
        progress.clearSequence(SEQUENCE_FLOW);
        progress.clearSequence(SEQUENCE_DIALOGUE_1);
        progress.clearSequence(SEQUENCE_DIALOGUE_2);
        progress.clearSequence(SEQUENCE_DIALOGUE_3);
        progress.clearSequence(SEQUENCE_DIALOGUE_4);
        progress.clearSequence(SEQUENCE_DIALOGUE_5);
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        // If the scene has ended elsewhere, the quest is dropped without touching the restraint.
        if (!UnholyPrisonIntroManager.isSceneActive(player)) {
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        // Leaving the prison mid-scene stops any playing line. If the scene can be restarted, the
        // progress is reset and rebuilt so the cutscene replays from step zero. Otherwise the
        // player is freed and the quest is dropped.
        if (!UnholyPrisonIntroManager.isInUnholyPrison(player)) {
            DialogueManager.interrupt(player);
            if (!UnholyPrisonIntroManager.restartScene(player)) {
                UnholyPrisonIntroManager.releaseRestraint(player);
                QuestingAPI.clearQuestForPlayer(player);
                return;
            }

            progress.reset();
            progress.start();
            onStarted(player, progress);
            return;
        }

        // A true result means the quest finished and was cleared this tick, so the display must
        // not be sent again.
        if (tickCutscene(player, progress)) {
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY).method_27692(class_124.field_1051));
        quest.addObjective(QuestingAPI.objective(
                class_2561.method_43471(OBJECTIVE_KEY),
                progress.getFlag(FLAG_MET_HIM)
        ));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private boolean tickCutscene(class_3222 player, QuestProgress progress) {
        // Steps advance by at most one per tick, and all step and delay state lives in the
        // progress rather than in this class.
        DialogueManager.SequenceState sequence = DialogueManager.sequence(progress, SEQUENCE_FLOW);

        switch (sequence.getStep()) {
            case STEP_INITIAL_DELAY -> {
                // A delay of zero here means no delay has been set yet after a reset, so the
                // 100-tick countdown is armed only on the first pass.
                if (sequence.getDelay() == 0) {
                    sequence.setDelay(INITIAL_DELAY_TICKS);
                }
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(STEP_DIALOGUE_1);
                }
            }
            case STEP_DIALOGUE_1 -> {
                // The dialogue is rebuilt every tick, while its timing is kept under its own
                // sequence key; a true result means it has finished, and the next wait is then
                // armed.
                if (DialogueManager.tickTimedDialogue(player, DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_1), buildDialogueOne(player))) {
                    sequence.setDelay(WAIT_AFTER_DIALOGUE_1_TICKS);
                    sequence.setStep(STEP_WAIT_1);
                }
            }
            case STEP_WAIT_1 -> {
                // The remaining count is read once so that both checks use the same tick's value.
                int remainingDelay = sequence.tickDelay();
                if (remainingDelay == DIALOGUE_TWO_UNSPEAKABLE_LEAD_TICKS) {
                    UnholyPrisonIntroManager.spawnUnspeakable(player);
                }
                if (remainingDelay == 0) {
                    sequence.setStep(STEP_DIALOGUE_2);
                }
            }
            case STEP_DIALOGUE_2 -> {
                if (DialogueManager.tickTimedDialogue(player, DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_2), buildDialogueTwo())) {
                    sequence.setDelay(WAIT_AFTER_DIALOGUE_2_TICKS);
                    sequence.setStep(STEP_WAIT_2);
                }
            }
            case STEP_WAIT_2 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(STEP_DIALOGUE_3);
                }
            }
            case STEP_DIALOGUE_3 -> {
                if (DialogueManager.tickTimedDialogue(player, DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_3), buildDialogueThree())) {
                    sequence.setDelay(WAIT_AFTER_DIALOGUE_3_TICKS);
                    sequence.setStep(STEP_WAIT_3);
                }
            }
            case STEP_WAIT_3 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(STEP_DIALOGUE_4);
                }
            }
            case STEP_DIALOGUE_4 -> {
                if (DialogueManager.tickTimedDialogue(player, DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_4), buildDialogueFour())) {
                    sequence.setDelay(WAIT_AFTER_DIALOGUE_4_TICKS);
                    sequence.setStep(STEP_WAIT_4);
                }
            }
            case STEP_WAIT_4 -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(STEP_DIALOGUE_5);
                }
            }
            case STEP_DIALOGUE_5 -> {
                if (DialogueManager.tickTimedDialogue(player, DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_5), buildDialogueFive())) {
                    // The objective is marked done once the last line ends, before the teleport,
                    // so the display shows it ticked during the final waits.
                    progress.setFlag(FLAG_MET_HIM, true);
                    sequence.setDelay(WAIT_AFTER_DIALOGUE_5_TICKS);
                    sequence.setStep(STEP_TELEPORT_WAIT);
                }
            }
            case STEP_TELEPORT_WAIT -> {
                if (sequence.tickDelay() == 0) {
                    // The teleport effect starts first, and the actual move follows
                    // TELEPORT_DELAY_TICKS later, via STEP_TELEPORT_EFFECTS.
                    HasturianTeleport.play(player);
                    sequence.setDelay(TELEPORT_DELAY_TICKS);
                    sequence.setStep(STEP_TELEPORT_EFFECTS);
                }
            }
            case STEP_TELEPORT_EFFECTS -> {
                if (sequence.tickDelay() == 0) {
                    sequence.setStep(STEP_TELEPORT);
                }
            }
            case STEP_TELEPORT -> {
                // If the move fails, the step stays at STEP_TELEPORT and is retried next tick, and
                // the display keeps being sent.
                if (!FlamebornCallSpell.teleportToAssault(player, false)) {
                    return false;
                }

                // On success, the restraint is released, two FTB Quests entries are completed by
                // their IDs, and the progress is finished and cleared; finishing keeps shouldStart
                // from starting it again.
                UnholyPrisonIntroManager.releaseRestraint(player);
                FTBQuestsUtils.completeQuest(player, "22F6869970216C4A");
                FTBQuestsUtils.completeQuest(player, "7BFDABFDF6FB2206");
                progress.finish();
                QuestingAPI.clearQuestForPlayer(player);
                return true;
            }
        }

        return false;
    }

    /**
     * Each builder takes a speaker and a total length in seconds, then one split per line at an
     * ascending offset; dialogue one lasts 16.35 s, with its last line at 12.3 s.
     */
    private static TimedDialogue buildDialogueOne(class_3222 player) {
        return TimedDialogue.builderSeconds(createIntroSpeaker(), 16.35d)
                .sound(SoundRegistry.HASTUR_1, player.method_19538())
                .interrupting()
                .splitSeconds(0.4d, dialogueText("dialogue.unholy_prison.1_1"))
                .splitSeconds(3.5d, dialogueText("dialogue.unholy_prison.1_2"))
                .splitSeconds(7.4d, dialogueText("dialogue.unholy_prison.1_3"))
                .splitSeconds(12.3d, dialogueText("dialogue.unholy_prison.1_4"))
                .build();
    }

    private static TimedDialogue buildDialogueTwo() {
        // Spoken by the King in Yellow speaker, unlike the telepathic intro voice used for
        // dialogue one.
        return TimedDialogue.builderSeconds(createKingSpeaker(), 22.9d)
                .sound(SoundRegistry.HASTUR_2)
                .interrupting()
                .splitSeconds(0.5d, dialogueText("dialogue.unholy_prison.2_1"))
                .splitSeconds(5.93d, dialogueText("dialogue.unholy_prison.2_2"))
                .splitSeconds(9.0d, dialogueText("dialogue.unholy_prison.2_3"))
                .splitSeconds(12.5d, dialogueText("dialogue.unholy_prison.2_4"))
                .splitSeconds(17.5d, dialogueText("dialogue.unholy_prison.2_5"))
                .build();
    }

    private static TimedDialogue buildDialogueThree() {
        return TimedDialogue.builderSeconds(createKingSpeaker(), 23.7d)
                .sound(SoundRegistry.HASTUR_3)
                .interrupting()
                .splitSeconds(0.6d, dialogueText("dialogue.unholy_prison.3_1"))
                .splitSeconds(5.35d, dialogueText("dialogue.unholy_prison.3_2"))
                .splitSeconds(11.6d, dialogueText("dialogue.unholy_prison.3_3"))
                .splitSeconds(17.8d, dialogueText("dialogue.unholy_prison.3_4"))
                .splitSeconds(20.6d, dialogueText("dialogue.unholy_prison.3_5"))
                .build();
    }

    private static TimedDialogue buildDialogueFour() {
        return TimedDialogue.builderSeconds(createKingSpeaker(), 25.0d)
                .sound(SoundRegistry.HASTUR_4)
                .interrupting()
                .splitSeconds(0.7d, dialogueText("dialogue.unholy_prison.4_1"))
                .splitSeconds(5.5d, dialogueText("dialogue.unholy_prison.4_2"))
                .splitSeconds(10.1d, dialogueText("dialogue.unholy_prison.4_3"))
                .splitSeconds(13.3d, dialogueText("dialogue.unholy_prison.4_4"))
                .splitSeconds(17.3d, dialogueText("dialogue.unholy_prison.4_5"))
                .build();
    }

    private static TimedDialogue buildDialogueFive() {
        // The shortest dialogue: 9.8 s, with two lines at 0.3 s and 3.2 s.
        return TimedDialogue.builderSeconds(createKingSpeaker(), 9.8d)
                .sound(SoundRegistry.HASTUR_5)
                .interrupting()
                .splitSeconds(0.3d, dialogueText("dialogue.unholy_prison.5_1"))
                .splitSeconds(3.2d, dialogueText("dialogue.unholy_prison.5_2"))
                .build();
    }

    private static DialogueSpeaker createIntroSpeaker() {
        // The name is a translation key styled with a single formatting colour, and the speaker is
        // marked telepathic.
        return DialogueSpeaker.enemy(class_2561.method_43471("dialogue.unholy_prison_intro.name")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1063)), DialogueHeads.HASTUR)
                .telepathic();
    }

    private static DialogueSpeaker createKingSpeaker() {
        // The name gets a fixed gradient between the two HASTUR_NAME_GRADIENT colours instead of
        // one colour.
        return DialogueSpeaker.enemy(TextAPI.Styles.getStaticGradient(
                class_2561.method_43471("dialogue.unholy_prison_king_in_yellow.name"),
                HASTUR_NAME_GRADIENT_START,
                HASTUR_NAME_GRADIENT_END
        ), DialogueHeads.HASTUR);
    }

    private static class_2561 dialogueText(String key) {
        // Every dialogue line is a translation key rendered in the shared RGB colour
        // DIALOGUE_TEXT_COLOR.
        return class_2561.method_43471(key)
                .method_10862(class_2583.field_24360.method_36139(DIALOGUE_TEXT_COLOR));
    }
}
