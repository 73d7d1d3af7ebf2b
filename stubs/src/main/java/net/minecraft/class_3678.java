// Stand-in for Minecraft's WindowEventHandler (class_3678): only what this project calls.
package net.minecraft;

public interface class_3678 {
    default void method_15993() { }  // onResolutionChanged
}
