// Stand-in for Minecraft's LanguageDefinition (class_1077): only what this project calls.
package net.minecraft;

public record class_1077(String region, String name, boolean rightToLeft) {
    public class_2561 method_48303() { return class_2561.method_43470(name + " (" + region + ")"); }  // getDisplayText
}
