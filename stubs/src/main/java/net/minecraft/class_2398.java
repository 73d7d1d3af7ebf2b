// Stand-in for Minecraft's ParticleTypes (class_2398): only what this project calls.
package net.minecraft;

public class class_2398 {
    public static class_2400 field_11240;
    public static class_2400 field_22246;
    public static class_2400 field_23114;
    public static class_2400 field_11239;
    public static class_2400 field_11224;
    public static class_2400 field_11214;
    public static class_2400 field_11251;
    public static class_2400 field_28013;
    public static class_2400 field_29644;
    public static class_2400 field_11249;
    public static class_2400 field_11204;
    public static class_2400 field_11205;
    public static class_2400 field_11207;
    public static class_2400 field_11221;
    public static class_2400 field_11236;
}
