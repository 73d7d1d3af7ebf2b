// Stand-in for FTB Library's ScreenWrapper: the game screen that shows a library screen.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ScreenWrapper extends class_437 implements IScreenWrapper {
    private final BaseScreen gui;

    public ScreenWrapper(BaseScreen gui) {
        super(class_2561.method_43473());
        this.gui = gui;
    }

    @Override
    public BaseScreen getGui() {
        return gui;
    }
}
