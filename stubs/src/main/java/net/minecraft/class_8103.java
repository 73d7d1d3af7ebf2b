// Stand-in for Minecraft's DamageTypeTags (class_8103): only what this project calls.
package net.minecraft;

public class class_8103 {
    public static final class_6862<class_8110> field_42242 = class_6862.method_40092(class_7924.field_42534, new class_2960("bypasses_invulnerability"));  // BYPASSES_INVULNERABILITY
    public static final class_6862<class_8110> field_42246 = class_6862.method_40092(class_7924.field_42534, new class_2960("is_fire"));  // IS_FIRE
    public static final class_6862<class_8110> field_42247 = class_6862.method_40092(class_7924.field_42534, new class_2960("is_projectile"));  // IS_PROJECTILE
}
