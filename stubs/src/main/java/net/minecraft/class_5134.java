// Stand-in for Minecraft's EntityAttributes (class_5134): only what this project calls.
package net.minecraft;

public class class_5134 {
    public static class_1320 field_23716 = reg("generic.max_health", new class_1329("attribute.name.generic.max_health", 20.0, 1.0, 1024.0));  // GENERIC_MAX_HEALTH
    public static class_1320 field_23717 = reg("generic.follow_range", new class_1329("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0));  // GENERIC_FOLLOW_RANGE
    public static class_1320 field_23719 = reg("generic.movement_speed", new class_1329("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0));  // GENERIC_MOVEMENT_SPEED
    public static class_1320 field_23721 = reg("generic.attack_damage", new class_1329("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));  // GENERIC_ATTACK_DAMAGE
    public static class_1320 field_23723 = reg("generic.attack_speed", new class_1329("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0));  // GENERIC_ATTACK_SPEED
    public static class_1320 field_23724 = reg("generic.armor", new class_1329("attribute.name.generic.armor", 0.0, 0.0, 30.0));  // GENERIC_ARMOR

    private static class_1320 reg(String path, class_1320 attribute) {
        return class_2378.method_10230(class_7923.field_41190, new class_2960(path), attribute);
    }
}
