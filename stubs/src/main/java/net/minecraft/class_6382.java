// Stand-in for Minecraft's NarrationMessageBuilder (class_6382): only what this project calls.
package net.minecraft;

public interface class_6382 {
    default void method_37034(class_6381 arg0, class_2561 arg1) { }  // put
}
