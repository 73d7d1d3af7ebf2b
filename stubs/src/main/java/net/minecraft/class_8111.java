// Stand-in for Minecraft's DamageTypes (class_8111): only what this project calls.
package net.minecraft;

public class class_8111 {
    public static final class_5321<class_8110> field_42320 = of("player_attack");  // PLAYER_ATTACK
    public static final class_5321<class_8110> field_42329 = of("indirect_magic");  // INDIRECT_MAGIC
    public static final class_5321<class_8110> field_42335 = of("in_fire");  // IN_FIRE
    public static final class_5321<class_8110> field_42337 = of("on_fire");  // ON_FIRE
    public static final class_5321<class_8110> field_42338 = of("lava");  // LAVA
    public static final class_5321<class_8110> field_42339 = of("hot_floor");  // HOT_FLOOR
    public static final class_5321<class_8110> field_42345 = of("fall");  // FALL
    public static final class_5321<class_8110> field_42347 = of("out_of_world");  // OUT_OF_WORLD
    public static final class_5321<class_8110> field_42349 = of("magic");  // MAGIC
    public static final class_5321<class_8110> field_44869 = of("generic_kill");  // GENERIC_KILL

    private static class_5321<class_8110> of(String path) {
        return class_5321.method_29179(class_7924.field_42534, new class_2960(path));
    }
}
