// Stand-in for Minecraft's EntityAttributeModifier (class_1322): only what this project calls.
package net.minecraft;

public class class_1322 {
    private final java.util.UUID id;
    private final String name;
    private final double value;
    private final class_1322.class_1323 operation;

    public class_1322(java.util.UUID id, String name, double value, class_1322.class_1323 operation) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.operation = operation;
    }

    public java.util.UUID method_6189() { return id; }  // getId
    public class_1322.class_1323 method_6182() { return operation; }  // getOperation

    public double method_6186() { return value; }  // getValue

    public static enum class_1323 {
        field_6328,  // ADDITION
        field_6330,  // MULTIPLY_BASE
        field_6331;  // MULTIPLY_TOTAL
    }
}
