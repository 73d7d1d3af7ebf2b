// Stand-in for Minecraft's Items (class_1802): only what this project calls.
package net.minecraft;

public class class_1802 {
    public static class_1792 field_8162;  // AIR
    public static class_1792 field_8107;
}
