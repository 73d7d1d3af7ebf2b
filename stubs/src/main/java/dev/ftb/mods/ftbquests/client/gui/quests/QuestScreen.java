// Stand-in for FTB Quests' QuestScreen (mixin target): only what this project calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.ui.BaseScreen;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_332;

public class QuestScreen extends BaseScreen {
    private static final int SIDEBAR_WIDTH = 20;

    private final ClientQuestFile file;
    private Chapter selectedChapter;

    public QuestScreen(ClientQuestFile file) {
        this.file = file;
    }

    /** The screen's background, then each sidebar's edge line and background. */
    @Override
    public void drawBackground(class_332 graphics, Theme theme, int x, int y, int w, int h) {
        super.drawBackground(graphics, theme, x, y, w, h);
        Color4I border = Color4I.BLACK;
        Color4I background = Color4I.BLACK.withAlpha(100);
        border.draw(graphics, x + SIDEBAR_WIDTH - 1, y + 1, 1, h - 2);
        background.draw(graphics, x + 1, y + 1, SIDEBAR_WIDTH - 2, h - 2);
        border.draw(graphics, x + w - SIDEBAR_WIDTH, y + 1, 1, h - 2);
        background.draw(graphics, x + w - SIDEBAR_WIDTH + 1, y + 1, SIDEBAR_WIDTH - 2, h - 2);
    }
}
