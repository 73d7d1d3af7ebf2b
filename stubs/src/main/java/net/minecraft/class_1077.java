// Stand-in for Minecraft's LanguageDefinition (class_1077): only what this project calls.
package net.minecraft;

public class class_1077 {
    public class_2561 method_48303() { return null; }  // getDisplayText
}
