// Stand-in for Minecraft's PressableWidget (class_4264): only what this project calls.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public void method_48589(class_332 arg0, class_327 arg1, int arg2) { }  // drawMessage
}
