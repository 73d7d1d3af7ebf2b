// Stand-in for Minecraft's DamageTypes (class_8111): only what this project calls.
package net.minecraft;

public class class_8111 {
    public static final class_5321<class_8110> field_42320 = key("player_attack");  // PLAYER_ATTACK
    public static final class_5321<class_8110> field_42329 = key("indirect_magic");  // INDIRECT_MAGIC
    public static final class_5321<class_8110> field_42335 = key("in_fire");  // IN_FIRE
    public static final class_5321<class_8110> field_42337 = key("on_fire");  // ON_FIRE
    public static final class_5321<class_8110> field_42338 = key("lava");  // LAVA
    public static final class_5321<class_8110> field_42339 = key("hot_floor");  // HOT_FLOOR
    public static final class_5321<class_8110> field_42345 = key("fall");  // FALL
    public static final class_5321<class_8110> field_42347 = key("out_of_world");  // OUT_OF_WORLD
    public static final class_5321<class_8110> field_42349 = key("magic");  // MAGIC
    public static final class_5321<class_8110> field_44869 = key("generic_kill");  // GENERIC_KILL

    private static class_5321<class_8110> key(String path) { return class_5321.method_29179(class_7924.field_42534, new class_2960(path)); }
}
