// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): only what this project calls.
package net.minecraft;

public class class_5132 {
    private final java.util.Map<class_1320, Double> baseValues;

    private class_5132(java.util.Map<class_1320, Double> baseValues) {
        this.baseValues = java.util.Map.copyOf(baseValues);
    }

    public double method_26864(class_1320 attribute) {  // getBaseValue
        Double base = baseValues.get(attribute);
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + class_7923.field_41190.method_10221(attribute));
        return base;
    }

    boolean has(class_1320 attribute) { return baseValues.containsKey(attribute); }

    public static class class_5133 {
        private final java.util.Map<class_1320, Double> baseValues = new java.util.LinkedHashMap<>();

        public class_5132.class_5133 method_26867(class_1320 attribute) { baseValues.put(attribute, attribute.method_6169()); return this; }  // add
        public class_5132.class_5133 method_26868(class_1320 attribute, double baseValue) { baseValues.put(attribute, baseValue); return this; }  // add
        public class_5132 method_26866() { return new class_5132(baseValues); }  // build
    }
}
