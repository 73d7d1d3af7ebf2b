// Stand-in for Minecraft's TickableSoundInstance (class_1117): only what this project calls.
package net.minecraft;

public interface class_1117 extends class_1113 {
    default boolean method_4793() { return false; }  // isDone
    default void method_16896() { }  // tick
}
