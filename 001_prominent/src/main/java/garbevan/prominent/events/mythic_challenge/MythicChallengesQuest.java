/*
 * Completes the mythic challenges FTB quest when a player wins a mythic challenge, provided that
 * quest is still open and the prerequisite quest is already complete.
 */
package garbevan.prominent.events.mythic_challenge;

import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominentbase.mythicchallenge.MythicChallengeHooks;

import net.minecraft.class_3222;

public final class MythicChallengesQuest {
    public static final String MYTHIC_CHALLENGES_QUEST_ID = "3030011D88FE9091";

    private static final String BRUECHFANG_ATTACK_LINES_QUEST_ID = "2070C70B2AB53F23";

    public static void register() {
        // Assigning the field replaces any listener previously set on the hook.
        MythicChallengeHooks.winListener = MythicChallengesQuest::onChallengeWin;
    }

    private static void onChallengeWin(class_3222 player) {
        if (FTBQuestsUtils.isQuestCompleted(player, MYTHIC_CHALLENGES_QUEST_ID)) {
            return;
        }
        if (!FTBQuestsUtils.isQuestCompleted(player, BRUECHFANG_ATTACK_LINES_QUEST_ID)) {
            return;
        }
        FTBQuestsUtils.completeQuest(player, MYTHIC_CHALLENGES_QUEST_ID);
    }

    private MythicChallengesQuest() {
    }
}
