// Stand-in for Minecraft's DamageTypeTags (class_8103): only what this project calls.
package net.minecraft;

public class class_8103 {
    public static class_6862 field_42242;
    public static class_6862 field_42246;
    public static class_6862 field_42247;
}
