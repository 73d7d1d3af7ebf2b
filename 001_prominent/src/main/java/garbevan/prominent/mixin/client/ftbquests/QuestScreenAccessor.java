/*
 * Generated getters for QuestScreen's file and selectedChapter fields; QuestButtonMixin uses the
 * file getter to reach the client quest file and its team data.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Chapter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(QuestScreen.class)
public interface QuestScreenAccessor {
    @Accessor("file")
    ClientQuestFile prominent$getFile();

    @Accessor("selectedChapter")
    Chapter prominent$getSelectedChapter();
}
