// Stand-in for Minecraft's DamageTypes (class_8111): only what this project calls.
package net.minecraft;

public class class_8111 {
    public static class_5321 field_42320;  // PLAYER_ATTACK
    public static class_5321 field_42329;  // INDIRECT_MAGIC
    public static class_5321 field_42335;  // IN_FIRE
    public static class_5321 field_42337;  // ON_FIRE
    public static class_5321 field_42338;  // LAVA
    public static class_5321 field_42339;  // HOT_FLOOR
    public static class_5321 field_42345;  // FALL
    public static class_5321 field_42347;  // OUT_OF_WORLD
    public static class_5321 field_42349;  // MAGIC
    public static class_5321 field_44869;  // GENERIC_KILL
}
