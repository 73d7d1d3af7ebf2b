/*
 * Decides on the server whether a player may use the Skellak trades: first by the player's current
 * dimension, then by whether any quest from a fixed list is active for them. canTrade returns true
 * only when both checks pass.
 */
package garbevan.prominent.trade;

import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.events.primordial_forge.PrimordialForgeQuest;
import garbevan.prominent.events.skellaks_reward.SkellaksRewardQuest;
import garbevan.prominent.events.vaaz_assault.VaazAssaultQuest;
import garbevan.prominent.events.worrying_reunion.WorryingReunionQuest;
import garbevan.prominent.tutorial.PlayerTutorial;
import garbevan.prominent.utils.VaazDimensionUtils;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Decides whether a player may use the Skellak trades.
 *
 * <p>Trading is blocked in the Vaaz Assault dimension and while any of the Skellak story quests
 * is active.
 */
public final class SkellakTradeGate {

    /** Quests during which the Skellak trades are locked. */
    private static final List<class_2960> SKELLAK_DIALOGUE_QUESTS = List.of(
            PlayerTutorial.QUEST_ID,
            SkellaksRewardQuest.QUEST_ID,
            WorryingReunionQuest.QUEST_ID,
            PrimordialForgeQuest.QUEST_ID,
            VaazAssaultQuest.QUEST_ID);

    private SkellakTradeGate() {}

    /**
     * True when {@code player} may trade; false while in the Vaaz Assault dimension or while any
     * of the Skellak story quests is active.
     */
    public static boolean canTrade(class_3222 player) {
        // No trading in the Vaaz Assault dimension, regardless of quest state.
        if (VaazDimensionUtils.isVaazAssaultDimension(player.method_37908().method_27983().method_29177())) {
            // The dimension check runs first and blocks without consulting quest state.
            return false;
        }

        // Stops at the first active quest; list order only decides which quest is checked first.
        for (class_2960 questId : SKELLAK_DIALOGUE_QUESTS) {
            if (QuestingAPI.isActive(player, questId)) {
                return false;
            }
        }
        return true;
    }
}
