// Stand-in for Minecraft's ModifiableWorld (class_1945): only what this project calls.
package net.minecraft;

public interface class_1945 {
    default boolean method_8649(class_1297 arg0) { return false; }  // spawnEntity
}
