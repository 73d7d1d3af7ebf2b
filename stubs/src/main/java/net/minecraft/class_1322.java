// Stand-in for Minecraft's EntityAttributeModifier (class_1322): only what this project calls.
package net.minecraft;

public class class_1322 {
    public double method_6186() { return 0.0; }  // getValue

    public static enum class_1323 {
        field_6331;
    }
}
