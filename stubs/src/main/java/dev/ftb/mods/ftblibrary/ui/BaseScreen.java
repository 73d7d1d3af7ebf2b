// Stand-in for FTB Library's BaseScreen: only what this project calls.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.class_310;
import net.minecraft.class_332;

public abstract class BaseScreen {
    /** Shows this screen on the client, wrapped in a game screen. */
    public void openGui() {
        class_310.method_1551().method_1507(new ScreenWrapper(this));
    }

    /** The screen's themed background; draws nothing here. */
    public void drawBackground(class_332 graphics, Theme theme, int x, int y, int w, int h) {
    }
}
