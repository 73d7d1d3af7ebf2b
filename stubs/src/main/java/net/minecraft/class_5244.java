// Stand-in for Minecraft's ScreenTexts (class_5244): only what this project calls.
package net.minecraft;

public class class_5244 {
    public static class_2561 field_24332;  // ON
    public static class_2561 field_24333;  // OFF
    public static class_2561 field_24334;  // DONE
}
