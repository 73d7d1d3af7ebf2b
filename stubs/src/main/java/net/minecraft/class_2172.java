// Stand-in for Minecraft's CommandSource (class_2172): only what this project calls.
package net.minecraft;

public interface class_2172 {
    default boolean method_9259(int arg0) { return false; }  // hasPermissionLevel
}
