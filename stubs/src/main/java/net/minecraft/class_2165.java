// Stand-in for Minecraft's CommandOutput (class_2165): only what this project calls.
package net.minecraft;

public interface class_2165 {
    default void method_43496(class_2561 arg0) { }  // sendMessage
}
