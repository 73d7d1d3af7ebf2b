// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135): only what this project calls.
package net.minecraft;

public class class_5135 {
    /** Default attributes by entity type: the player's, and what mods register (FabricDefaultAttributeRegistry). */
    public static final java.util.Map<class_1299<?>, class_5132> DEFAULTS = new java.util.HashMap<>(java.util.Map.of(
            class_1299.field_6097, class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1).method_26867(class_5134.field_23723).method_26866()));

    public static class_5132 method_26873(class_1299<? extends class_1309> type) { return DEFAULTS.get(type); }  // get
}
