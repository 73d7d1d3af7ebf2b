/*
 * Reports whether a player has completed one fixed quest, delegating to FTBQuestsUtils; it is
 * false whenever the quest state can't be resolved.
 */
package garbevan.prominent.utils;

import net.minecraft.class_3222;

public final class EraUtils {
    public static final String HASTURIAN_TIME_SKIP_QUEST_ID = "687B5493A610056A";

    private EraUtils() {
    }

    public static boolean isInHasturianEra(class_3222 player) {
        return FTBQuestsUtils.isQuestCompleted(player, HASTURIAN_TIME_SKIP_QUEST_ID);
    }
}
