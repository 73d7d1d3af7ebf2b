// Stand-in for Minecraft's StatusEffects (class_1294): only what this project calls.
package net.minecraft;

public class class_1294 {
    public static class_1291 field_38092 = new class_1291(class_4081.field_18272, 2696993);  // DARKNESS
    public static class_1291 field_5909 = new class_1291(class_4081.field_18272, 5926017);  // SLOWNESS
    public static class_1291 field_5917 = new class_1291(class_4081.field_18271, 14270531);  // HASTE
    public static class_1291 field_5924 = new class_1291(class_4081.field_18271, 13458603);  // REGENERATION
    public static class_1291 field_5919 = new class_1291(class_4081.field_18272, 2039587);  // BLINDNESS
    public static class_1291 field_5899 = new class_1291(class_4081.field_18272, 5149489);  // POISON
}
