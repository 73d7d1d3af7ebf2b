// Stand-in for Minecraft's EntityAttributeInstance (class_1324): only what this project calls.
package net.minecraft;

public class class_1324 {
    private final class_1320 attribute;
    private double baseValue;
    private final java.util.Map<java.util.UUID, class_1322> modifiers = new java.util.LinkedHashMap<>();

    public class_1324(class_1320 attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void method_6192(double baseValue) { this.baseValue = baseValue; }  // setBaseValue

    /** Base plus additions, times (1 + the multiply-base sum), times each (1 + multiply-total); clamped for clamped attributes. */
    public double method_6194() {  // getValue
        double value = baseValue;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6328) value += m.method_6186();
        double result = value;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6330) result += value * m.method_6186();
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6331) result *= 1.0 + m.method_6186();
        return attribute instanceof class_1329 clamped ? clamped.method_6165(result) : result;
    }

    public class_1322 method_6199(java.util.UUID id) { return modifiers.get(id); }  // getModifier
    public void method_6200(java.util.UUID id) { modifiers.remove(id); }  // removeModifier

    public void method_26835(class_1322 modifier) {  // addTemporaryModifier
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void method_26837(class_1322 modifier) { method_26835(modifier); }  // addPersistentModifier
}
