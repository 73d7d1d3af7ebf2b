// Stand-in for Minecraft's ClientPlayPacketListener (class_2602): only what this project calls.
package net.minecraft;

public interface class_2602 {
    default void method_49034(class_8143 arg0) { }  // onEntityDamage
}
