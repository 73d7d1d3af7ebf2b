// Stand-in for Minecraft's EntityAttributes (class_5134): only what this project calls.
package net.minecraft;

public class class_5134 {
    public static class_1320 field_23716;
    public static class_1320 field_23717;
    public static class_1320 field_23719;
    public static class_1320 field_23721;
}
