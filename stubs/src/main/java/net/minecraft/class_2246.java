// Stand-in for Minecraft's Blocks (class_2246): only what this project calls.
package net.minecraft;

public class class_2246 {
    public static class_2248 field_10164;
    public static class_2248 field_10124;
    public static class_2248 field_10499;
}
