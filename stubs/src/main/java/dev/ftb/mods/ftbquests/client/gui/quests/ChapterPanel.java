// Stand-in for FTB Quests' ChapterPanel: only its ChapterButton (mixin target).
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_332;

public class ChapterPanel {
    /** One chapter's entry in the chapter list, titled with the chapter's title. */
    public static class ChapterButton extends Button {
        private final Chapter chapter;

        public ChapterButton(Chapter chapter) {
            this.chapter = chapter;
            setTitle(chapter.getTitle());
        }

        /** The entry with its title; draws nothing here. */
        public void draw(class_332 graphics, Theme theme, int x, int y, int w, int h) {
        }
    }
}
