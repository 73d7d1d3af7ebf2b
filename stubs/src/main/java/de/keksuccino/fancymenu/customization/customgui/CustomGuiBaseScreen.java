// Stand-in for FancyMenu's CustomGuiBaseScreen: the screen of one custom GUI.
package de.keksuccino.fancymenu.customization.customgui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class CustomGuiBaseScreen extends class_437 {
    private final String identifier;

    public CustomGuiBaseScreen(String identifier, class_437 parent) {
        super(class_2561.method_43470(identifier));
        this.identifier = identifier;
    }

    public String getIdentifier() { return identifier; }
}
