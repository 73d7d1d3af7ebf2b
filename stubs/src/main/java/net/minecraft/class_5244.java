// Stand-in for Minecraft's ScreenTexts (class_5244): only what this project calls.
package net.minecraft;

public class class_5244 {
    public static final class_2561 field_24332 = class_2561.method_43471("options.on");  // ON
    public static final class_2561 field_24333 = class_2561.method_43471("options.off");  // OFF
    public static final class_2561 field_24334 = class_2561.method_43471("gui.done");  // DONE
}
