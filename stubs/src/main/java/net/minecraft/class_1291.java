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
    public void method_5572(class_1309 entity, int amplifier) { }  // applyUpdateEffect
    /** Puts the effect's attribute modifiers on the entity, each times (amplifier + 1). */
    public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {  // onApplied
        for (java.util.Map.Entry<class_1320, class_1322> entry : modifiers.entrySet()) {
            class_1324 instance = attributes == null ? null : attributes.method_26842(entry.getKey());
            if (instance == null) continue;
            class_1322 modifier = entry.getValue();
            instance.method_6200(modifier.method_6189());
            instance.method_26837(new class_1322(modifier.method_6189(), "effect " + amplifier, modifier.method_6186() * (amplifier + 1), modifier.method_6182()));
        }
    }
    /** Takes the effect's attribute modifiers off the entity again. */
    public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {  // onRemoved
        for (java.util.Map.Entry<class_1320, class_1322> entry : modifiers.entrySet()) {
            class_1324 instance = attributes == null ? null : attributes.method_26842(entry.getKey());
            if (instance != null) instance.method_6200(entry.getValue().method_6189());
        }
    }
}
