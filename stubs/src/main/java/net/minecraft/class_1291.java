// Stand-in for Minecraft's StatusEffect (class_1291): only what this project calls.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;
    private final int color;
    private final java.util.Map<class_1320, class_1322> modifiers = new java.util.LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public class_4081 method_18792() { return category; }  // getCategory
    public int method_5556() { return color; }  // getColor
    public java.util.Map<class_1320, class_1322> method_5565() { return modifiers; }  // getAttributeModifiers
    public class_1291 method_5566(class_1320 attribute, String uuid, double amount, class_1322.class_1323 operation) {  // addAttributeModifier
        modifiers.put(attribute, new class_1322(java.util.UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    public boolean method_5552(int arg0, int arg1) { return false; }  // canApplyUpdateEffect
    public void method_5555(class_1309 arg0, class_5131 arg1, int arg2) { }  // onApplied
    public void method_5562(class_1309 arg0, class_5131 arg1, int arg2) { }  // onRemoved
}
