/*
 * Contract that a quest implements for QuestingAPI. Only getId and tick are required. Because
 * shouldStart defaults to false, a quest never starts on its own unless it overrides that method.
 */
package garbevan.prominent.api.questing;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public interface QuestDefinition {
    class_2960 getId();

    default boolean shouldStart(class_3222 player, QuestProgress progress) {
        return false;
    }

    default void onStarted(class_3222 player, QuestProgress progress) {
    }

    default void onJoin(class_3222 player, QuestProgress progress) {
    }

    /**
     * Called every server tick for an active or just-started quest; QuestingAPI saves the progress
     * afterwards.
     */
    void tick(class_3222 player, QuestProgress progress);
}
