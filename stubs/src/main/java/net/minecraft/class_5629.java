// Stand-in for Minecraft's EntityTrackingListener (class_5629): only what this project calls.
package net.minecraft;

public interface class_5629 {
    default void method_14364(class_2596 arg0) { }  // sendPacket
    default class_3222 method_32311() { return null; }  // getPlayer
}
