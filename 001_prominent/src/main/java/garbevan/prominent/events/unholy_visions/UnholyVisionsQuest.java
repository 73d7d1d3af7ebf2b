package garbevan.prominent.events.unholy_visions;

import garbevan.prominent.api.questing.QuestDefinition;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The Unholy Visions quest is registered with the other story quests, but nothing in the story
 * starts it yet: it keeps the default shouldStart (never) and its tick does nothing.
 */
public final class UnholyVisionsQuest implements QuestDefinition {
    public static final class_2960 QUEST_ID = new class_2960("prominent", "unholy_visions");
    private static final UnholyVisionsQuest INSTANCE = new UnholyVisionsQuest();

    private UnholyVisionsQuest() {
    }

    public static void register() {
        QuestingAPI.register(INSTANCE);
    }

    @Override
    public class_2960 getId() {
        return QUEST_ID;
    }

    @Override
    public void tick(class_3222 player, QuestProgress progress) {
    }
}
