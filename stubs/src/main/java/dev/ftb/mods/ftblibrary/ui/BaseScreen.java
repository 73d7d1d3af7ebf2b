// Stand-in for FTB Library's BaseScreen: only what this project calls.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.class_332;

public abstract class BaseScreen {
    /** The screen's themed background; draws nothing here. */
    public void drawBackground(class_332 graphics, Theme theme, int x, int y, int w, int h) {
    }
}
