// Stand-in for Minecraft's PersistentStateManager (class_26): only what this project calls.
package net.minecraft;

public class class_26 {
    public class_18 method_17924(java.util.function.Function arg0, java.util.function.Supplier arg1, String arg2) { return null; }  // getOrCreate
}
