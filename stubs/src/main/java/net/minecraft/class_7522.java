// Stand-in for Minecraft's ReadableContainer (class_7522): only what this project calls.
package net.minecraft;

public interface class_7522 {
    default boolean method_19526(java.util.function.Predicate arg0) { return false; }  // hasAny
}
