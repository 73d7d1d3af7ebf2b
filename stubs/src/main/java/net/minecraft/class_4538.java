// Stand-in for Minecraft's WorldView (class_4538): only what this project calls.
package net.minecraft;

public interface class_4538 extends class_1922 {
    default boolean method_8608() { return false; }  // isClient
    default class_2791 method_22350(class_2338 arg0) { return null; }  // getChunk
}
