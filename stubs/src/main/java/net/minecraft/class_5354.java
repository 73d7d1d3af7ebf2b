// Stand-in for Minecraft's Angerable (class_5354): only what this project calls.
package net.minecraft;

public interface class_5354 {
    default void method_5980(class_1309 arg0) { }  // setTarget
    default class_1309 method_6065() { return null; }  // getAttacker
    default void method_29505(class_1657 arg0) { }  // setAttacking
}
