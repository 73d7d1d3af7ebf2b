// Stand-in for FancyMenu's CustomGuiHandler: only what this project calls.
package de.keksuccino.fancymenu.customization.customgui;

import net.minecraft.class_437;

public final class CustomGuiHandler {
    private CustomGuiHandler() {}

    /** A new screen for the modpack's custom GUI of that identifier, opened over {@code parent}. */
    public static class_437 constructInstance(String identifier, class_437 parent, class_437 overrideScreen) {
        return new CustomGuiBaseScreen(identifier, parent);
    }
}
