// Stand-in for FTB Quests' TabButton (mixin target): only what this project calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;

import net.minecraft.class_332;

public class TabButton extends Button {
    private final QuestScreen questScreen;

    public TabButton(QuestScreen questScreen) {
        this.questScreen = questScreen;
    }

    /** The tab with its title; draws nothing here. */
    public void draw(class_332 graphics, Theme theme, int x, int y, int w, int h) {
    }
}
