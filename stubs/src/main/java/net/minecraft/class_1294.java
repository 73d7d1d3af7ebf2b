// Stand-in for Minecraft's StatusEffects (class_1294): only what this project calls.
package net.minecraft;

public class class_1294 {
    public static class_1291 field_38092;
    public static class_1291 field_5909;
    public static class_1291 field_5917;
    public static class_1291 field_5924;
    public static class_1291 field_5919;
    public static class_1291 field_5899;
}
