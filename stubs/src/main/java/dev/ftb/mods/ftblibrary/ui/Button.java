// Stand-in for FTB Library's Button: only what this project calls.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.class_2561;

public abstract class Button {
    private class_2561 title;

    public Button setTitle(class_2561 title) {
        this.title = title;
        return this;
    }
}
