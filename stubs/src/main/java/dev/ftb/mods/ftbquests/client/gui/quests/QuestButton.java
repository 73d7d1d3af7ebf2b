// Stand-in for FTB Quests' QuestButton (mixin target): only what this project calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestShape;

import net.minecraft.class_332;

public class QuestButton extends Button {
    private final QuestScreen questScreen;
    private final Quest quest;

    public QuestButton(QuestScreen questScreen, Quest quest) {
        this.questScreen = questScreen;
        this.quest = quest;
    }

    public String getShape() {
        return quest.getShape();
    }

    /**
     * The quest's shape in its layers: shape, background, outline, then the selection shape and
     * background, the lock and the hover overlays (selection, lock and hover state are not kept
     * here, so every layer is drawn).
     */
    public void draw(class_332 graphics, Theme theme, int x, int y, int w, int h) {
        QuestShape shape = QuestShape.get(getShape());
        shape.getShape().draw(graphics, x, y, w, h);
        shape.getBackground().draw(graphics, x, y, w, h);
        shape.getOutline().draw(graphics, x, y, w, h);
        shape.getShape().draw(graphics, x, y, w, h);
        shape.getBackground().draw(graphics, x, y, w, h);
        shape.getShape().draw(graphics, x, y, w, h);
        shape.getShape().draw(graphics, x, y, w, h);
    }
}
