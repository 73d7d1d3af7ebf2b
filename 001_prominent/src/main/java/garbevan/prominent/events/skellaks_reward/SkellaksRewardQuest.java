/*
 * Runs a per-player quest made of numbered phases on top of QuestingAPI. Static hooks, called when
 * an item is used, either set a saved trigger flag or mark the book objective. The QuestDefinition
 * methods then decide when the quest starts and move it forward on each tick. Each tick reads the
 * stored phase and advances it when a dialogue clip or a countdown finishes, then rebuilds and
 * sends the on-screen objective list. Several handlers call the next phase's handler on the same
 * tick they switch, so no tick passes idle. All mutable state lives in QuestProgress and FTB
 * Quests data, not in this class.
 */
package garbevan.prominent.events.skellaks_reward;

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

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Quest controller and external hook dispatcher for the Skellak's reward
 * questline.
 *
 * Using a Flamebourne stone in the overworld while the FTB trigger quest is
 * unlocked flags the questline. It starts once the player is in a standard
 * Vaaz world, walks the player to Skellak, plays three subtitled dialogue
 * clips (completing the FTB trigger quest after the first one), then waits
 * for the player to open the quest book and claim the Molten Core reward.
 */
public final class SkellaksRewardQuest implements QuestDefinition {

    // --- Shared identity -------------------------------------------------

    public static final class_2960 QUEST_ID = new class_2960("prominent", "skellaks_reward");
    /**
     * Single instance handed to QuestingAPI by register. The hooks are static and read progress
     * through QuestingAPI rather than through this object.
     */
    private static final SkellaksRewardQuest INSTANCE = new SkellaksRewardQuest();
    /**
     * FTB Quests id that must be unlocked and incomplete before the stone can flag the questline.
     * It is completed in code when the countdown after the first dialogue runs out.
     */
    public static final String TRIGGER_QUEST_ID = "63A18694A9470D66";
    /**
     * FTB Quests id whose completion also satisfies the claim objective during the read-book
     * phase.
     */
    public static final String MOLTEN_CORE_REWARD_QUEST_ID = "45437B8E9AEEF2E5";

    private static final String TITLE_KEY = "quest.prominent.skellaks_reward.title";
    /**
     * Saved progress flag set by the stone hook. shouldStart requires it, and the hook refuses to
     * set it a second time.
     */
    private static final String FLAG_TRIGGERED = "triggered";

    private static final String OBJECTIVE_MEET_SKELLAK = "meet_skellak";
    private static final String OBJECTIVE_LISTEN_TO_SKELLAK = "listen_skellak";
    private static final String OBJECTIVE_READ_BOOK = "read_book";
    private static final String OBJECTIVE_CLAIM_MOLTEN_CORE = "claim_molten_core";

    /**
     * Keys under which the dialogue state for each clip is kept in the progress. onStarted clears
     * all three, so a restart replays from the beginning.
     */
    private static final String SEQUENCE_DIALOGUE_1 = "skellaks_reward_dialogue_1";
    private static final String SEQUENCE_DIALOGUE_2 = "skellaks_reward_dialogue_2";
    private static final String SEQUENCE_DIALOGUE_3 = "skellaks_reward_dialogue_3";

    /**
     * Registry id compared against used items to recognise the quest book.
     */
    private static final class_2960 QUEST_BOOK_ID = new class_2960("ftbquests", "book");

    /**
     * Phase numbers stored in progress and read by tick. Phase 3 plays the second dialogue, and
     * phase 4 waits out the post_dialogue_2 countdown before playing the third. Any number outside
     * 0 to 5 is handled as phase 0.
     */
    private static final int PHASE_MEET_SKELLAK = 0;
    private static final int PHASE_LISTEN_TO_SKELLAK = 1;
    private static final int PHASE_WAIT_AFTER_DIALOGUE_1 = 2;
    private static final int PHASE_WAIT_AFTER_DIALOGUE_2 = 3;
    private static final int PHASE_LISTEN_COMPLETED = 4;
    private static final int PHASE_READ_BOOK = 5;

    /**
     * RGB endpoints of the gradient applied to the speaker name in createSkellakSpeaker.
     */
    private static final int SKELLAK_NAME_GRADIENT_START = 0xF76D16;
    private static final int SKELLAK_NAME_GRADIENT_END = 0x413E61;

    private static final class_243 SKELLAK_LOCATION = VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION;
    /**
     * Fixed point the dialogue sounds come from. It is separate from the NPC location used as the
     * waypoint target.
     */
    private static final class_243 SKELLAK_SOUND_LOCATION = new class_243(362, 46, 998);
    /**
     * Bounds tested by isNearSkellak to decide that the player has reached the throne room floor.
     */
    private static final double SKELLAK_THRONE_FLOOR_MIN_Y = 43.0;
    private static final double SKELLAK_THRONE_FLOOR_MAX_Z = 1007.0;
    private static final float SKELLAK_DIALOGUE_VOLUME = 1.5f;

    private SkellaksRewardQuest() {
    }

    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    /**
     * Flamebourne stone hook. When used in the overworld while the FTB trigger
     * quest is unlocked and incomplete, flags the questline so it can start
     * once the player is in a standard Vaaz world.
     */
    public static void onFlamebornStoneUsed(class_3222 player) {
        // Only the overworld counts. A null player also returns here, before any progress lookup.
        if (player == null || !player.method_37908().method_27983().equals(class_1937.field_25179)) {
            return;
        }

        if (!isTriggerQuestUnlockedAndIncomplete(player)) {
            return;
        }

        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        // Skips if the quest is running, finished or already flagged, so using the stone again
        // neither rewrites nor re-saves progress.
        if (progress.isActive() || progress.isCompleted() || progress.getFlag(FLAG_TRIGGERED)) {
            return;
        }

        // Only the flag is set here. The quest itself begins later through shouldStart, once the
        // remaining conditions hold.
        progress.setFlag(FLAG_TRIGGERED, true);
        progress.save();
    }

    /**
     * Book discovery hook. Completes the read-book objective while the quest
     * is in its read-book phase.
     */
    public static void onQuestBookOpened(class_3222 player) {
        // Calls outside the read-book phase are ignored, so opening the book early does not
        // complete the objective ahead of time.
        QuestProgress progress = QuestingAPI.getProgress(player, QUEST_ID);
        if (!progress.isActive() || progress.getPhase() != PHASE_READ_BOOK) {
            return;
        }

        progress.completeObjective(OBJECTIVE_READ_BOOK);
        progress.save();
    }

    /**
     * Item use hook. Using the FTB Quests book counts as opening the quest book.
     */
    public static void onRewardItemUsed(class_3222 player, class_1799 stack) {
        // Empty stacks are rejected before the registry lookup.
        if (stack.method_7960()) {
            return;
        }

        // Only the item's registry id is compared, so any stack of that item qualifies whatever
        // other data it carries.
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        if (!itemId.equals(QUEST_BOOK_ID)) {
            return;
        }

        onQuestBookOpened(player);
    }

    // --- QuestDefinition -------------------------------------------------

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public boolean shouldStart(class_3222 player, QuestProgress progress) {
        // All four conditions must hold. Because the trigger quest must still be unlocked and
        // incomplete, a player who has already completed it in FTB Quests will not start this
        // quest, even with the flag set.
        return !progress.isCompleted()
                && progress.getFlag(FLAG_TRIGGERED)
                && isTriggerQuestUnlockedAndIncomplete(player)
                && isInStandardVaaz(player);
    }

    @Override
    public void onStarted(class_3222 player, QuestProgress progress) {
        // Resets the phase, objectives, timers and dialogue sequences, so every start begins at
        // the meeting step with nothing carried over.
        progress.setPhase(PHASE_MEET_SKELLAK);
        progress.setObjectiveCompleted(OBJECTIVE_MEET_SKELLAK, false);
        progress.setObjectiveCompleted(OBJECTIVE_LISTEN_TO_SKELLAK, false);
        progress.setObjectiveCompleted(OBJECTIVE_READ_BOOK, false);
        progress.setObjectiveCompleted(OBJECTIVE_CLAIM_MOLTEN_CORE, false);
        progress.clearTimer("post_dialogue_1");
        progress.clearTimer("post_dialogue_2");
        progress.clearTimer("post_listen_complete");
        clearDialogueState(progress);
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
        // Once the quest is inactive, the player's on-screen quest is cleared and no phase handler
        // runs.
        if (!progress.isActive()) {
            QuestingAPI.clearQuestForPlayer(player);
            return;
        }

        switch (progress.getPhase()) {
            case PHASE_MEET_SKELLAK -> tickMeetSkellak(player, progress);
            case PHASE_LISTEN_TO_SKELLAK -> tickListenDialogueOne(player, progress);
            case PHASE_WAIT_AFTER_DIALOGUE_1 -> tickWaitAfterDialogueOne(player, progress);
            case PHASE_WAIT_AFTER_DIALOGUE_2 -> tickWaitAfterDialogueTwo(player, progress);
            case PHASE_LISTEN_COMPLETED -> tickListenCompleted(player, progress);
            case PHASE_READ_BOOK -> tickReadBook(progress, player);
            default -> tickMeetSkellak(player, progress);
        }
    }

    private static boolean isTriggerQuestUnlockedAndIncomplete(class_3222 player) {
        // IN_PROGRESS is enough on its own. AVAILABLE also needs the quest to be visible to the
        // player, and any other state returns false.
        FTBQuestsUtils.ProgressState state = FTBQuestsUtils.getQuestState(player, TRIGGER_QUEST_ID);

        if (state == FTBQuestsUtils.ProgressState.IN_PROGRESS) {
            return true;
        }

        return state == FTBQuestsUtils.ProgressState.AVAILABLE && FTBQuestsUtils.isQuestVisible(player, TRIGGER_QUEST_ID);
    }

    private static boolean isInStandardVaaz(class_3222 player) {
        if (player == null) {
            return false;
        }

        class_5321<class_1937> worldKey = player.method_37908().method_27983();
        // Either Vaaz phase world counts. Any other world, the overworld included, returns false.
        return worldKey.equals(VaazPOI.PHASE_1_VAAZ) || worldKey.equals(VaazPOI.PHASE_2_VAAZ);
    }

    private static void tickMeetSkellak(class_3222 player, QuestProgress progress) {
        // On arrival the phase switches and dialogue one starts within the same tick, rather than
        // on the next one.
        if (isNearSkellak(player.method_19538())) {
            progress.completeObjective(OBJECTIVE_MEET_SKELLAK);
            progress.setPhase(PHASE_LISTEN_TO_SKELLAK);
            tickListenDialogueOne(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.meet_skellak"), false));
        // The waypoint always names the phase 1 Vaaz world, even while the player is in the phase
        // 2 world.
        quest.setTarget(
                SKELLAK_LOCATION.field_1352,
                SKELLAK_LOCATION.field_1351,
                SKELLAK_LOCATION.field_1350,
                VaazPOI.PHASE_1_VAAZ.method_29177().toString()
        );
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickListenDialogueOne(class_3222 player, QuestProgress progress) {
        boolean complete = DialogueManager.tickTimedDialogue(
                player,
                DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_1),
                buildDialogueOne()
        );

        // A true result ends the clip: a countdown of 20 is armed and the phase moves to the first
        // wait.
        if (complete) {
            progress.setTimer("post_dialogue_1", 20);
            progress.setPhase(PHASE_WAIT_AFTER_DIALOGUE_1);
        }

        // The listen objective is sent every tick, including the tick on which the clip ends.
        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.listen_skellak"), false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickWaitAfterDialogueOne(class_3222 player, QuestProgress progress) {
        // When the countdown runs out, the FTB trigger quest is completed. That also makes
        // shouldStart false for any later start.
        if (progress.tickTimer("post_dialogue_1")) {
            FTBQuestsUtils.completeQuest(player, TRIGGER_QUEST_ID);
            progress.setPhase(PHASE_WAIT_AFTER_DIALOGUE_2);
        }

        // Moves straight into dialogue two on the tick the wait ends.
        if (progress.getPhase() == PHASE_WAIT_AFTER_DIALOGUE_2) {
            tickWaitAfterDialogueTwo(player, progress);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.listen_skellak"), false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickWaitAfterDialogueTwo(class_3222 player, QuestProgress progress) {
        boolean complete = DialogueManager.tickTimedDialogue(
                player,
                DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_2),
                buildDialogueTwo()
        );

        // The end of dialogue two arms a second countdown of 20. Phase 4 waits for it before
        // playing dialogue three.
        if (complete) {
            progress.setTimer("post_dialogue_2", 20);
            progress.setPhase(PHASE_LISTEN_COMPLETED);
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.listen_skellak"), false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickListenCompleted(class_3222 player, QuestProgress progress) {
        // While the countdown is armed and not yet done, only the objective is shown. Once the
        // countdown reports done, or if no timer exists, dialogue three plays.
        if (progress.hasTimer("post_dialogue_2") && !progress.tickTimer("post_dialogue_2")) {
            QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
            quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.listen_skellak"), false));
            QuestingAPI.sendQuestToPlayer(player, quest);
            return;
        }

        boolean complete = DialogueManager.tickTimedDialogue(
                player,
                DialogueManager.timedDialogue(progress, SEQUENCE_DIALOGUE_3),
                buildDialogueThree()
        );

        if (complete) {
            // The end of dialogue three completes the listen objective and arms a third countdown,
            // which runs inside the read-book phase.
            progress.completeObjective(OBJECTIVE_LISTEN_TO_SKELLAK);
            progress.setTimer("post_listen_complete", 20);
            progress.setPhase(PHASE_READ_BOOK);
        }

        // The read-book handler runs on the same tick, so its countdown starts at once.
        if (progress.getPhase() == PHASE_READ_BOOK) {
            tickReadBook(progress, player);
            return;
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.listen_skellak"), false));
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void tickReadBook(QuestProgress progress, class_3222 player) {
        // During this countdown the listen objective is shown as ticked. The book and claim
        // objectives appear only after the countdown ends.
        if (progress.hasTimer("post_listen_complete") && !progress.tickTimer("post_listen_complete")) {
            QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
            quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.listen_skellak"), true));
            QuestingAPI.sendQuestToPlayer(player, quest);
            return;
        }

        // Claim counts as done if the local objective is set or the FTB reward quest is completed.
        // The local objective is then set and saved only once, so later ticks skip the save.
        boolean openedBookOfKnowledge = progress.isObjectiveCompleted(OBJECTIVE_READ_BOOK);
        boolean claimRewardCompleted = progress.isObjectiveCompleted(OBJECTIVE_CLAIM_MOLTEN_CORE)
                || FTBQuestsUtils.isQuestCompleted(player, MOLTEN_CORE_REWARD_QUEST_ID);

        if (claimRewardCompleted && !progress.isObjectiveCompleted(OBJECTIVE_CLAIM_MOLTEN_CORE)) {
            progress.completeObjective(OBJECTIVE_CLAIM_MOLTEN_CORE);
            progress.save();
        }

        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471(TITLE_KEY));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.read_book"), openedBookOfKnowledge));
        quest.addObjective(QuestingAPI.objective(class_2561.method_43471("quest.prominent.skellaks_reward.objective.claim_molten_core"), claimRewardCompleted));
        QuestingAPI.sendQuestToPlayer(player, quest);

        // Both objectives are needed. For example, with the claim done but the book unopened, the
        // quest stays active and is re-sent every tick.
        if (openedBookOfKnowledge && claimRewardCompleted) {
            progress.finish();
            QuestingAPI.clearQuestForPlayer(player);
        }
    }

    private static TimedDialogue buildDialogueOne() {
        // Dialogue one spans 14 seconds, with keyed lines at 0.5 and 7.0 seconds. All three clips
        // share the speaker, the sound point, the volume and the interrupting setting.
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 14.0)
                .sound(SoundRegistry.MOLTEN_CORE_SKELLAK_1, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .splitSeconds(0.5, "dialogue.skellak.molten_core.1_1")
                .splitSeconds(7.0, "dialogue.skellak.molten_core.1_2")
                .build();
    }

    private static TimedDialogue buildDialogueTwo() {
        // An 8-second clip with a single keyed line given through start.
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 8.0)
                .sound(SoundRegistry.MOLTEN_CORE_SKELLAK_2, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .start("dialogue.skellak.molten_core.2")
                .build();
    }

    private static TimedDialogue buildDialogueThree() {
        // A 7-second clip with one keyed line at 0.4 seconds.
        return TimedDialogue.builderSeconds(createSkellakSpeaker(), 7.0)
                .sound(SoundRegistry.MOLTEN_CORE_SKELLAK_3, SKELLAK_SOUND_LOCATION)
                .volume(SKELLAK_DIALOGUE_VOLUME)
                .interrupting()
                .splitSeconds(0.4, "dialogue.skellak.molten_core.3")
                .build();
    }

    private static DialogueSpeaker createSkellakSpeaker() {
        // A new speaker is built on each call. The name is a fixed literal drawn with the two
        // gradient colours.
        return DialogueSpeaker.ally(
                TextAPI.Styles.getStaticGradient(
                        class_2561.method_43470("S'kellak"),
                        SKELLAK_NAME_GRADIENT_START,
                        SKELLAK_NAME_GRADIENT_END
                ),
                DialogueHeads.SKELLAK
        );
    }

    private static void clearDialogueState(QuestProgress progress) {
        // Called from onStarted, so each run replays all three clips from their start.
        progress.clearSequence(SEQUENCE_DIALOGUE_1);
        progress.clearSequence(SEQUENCE_DIALOGUE_2);
        progress.clearSequence(SEQUENCE_DIALOGUE_3);
    }

    // The player counts as near Skellak once standing on the throne room floor.
    private static boolean isNearSkellak(class_243 playerPos) {
        // Only Y and Z are tested; X and the world are not examined. For example, y 44 with z 1000
        // passes, while y 42 or z 1008 fails.
        return playerPos.field_1351 >= SKELLAK_THRONE_FLOOR_MIN_Y
                && playerPos.field_1350 <= SKELLAK_THRONE_FLOOR_MAX_Z;
    }
}
