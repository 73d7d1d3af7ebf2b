// Stand-in for Minecraft's Drawable (class_4068): only what this project calls.
package net.minecraft;

public interface class_4068 {
    default void method_25394(class_332 arg0, int arg1, int arg2, float arg3) { }  // render
}
