// Stand-in for Minecraft's InGameHud (class_329): only what this project calls.
package net.minecraft;

public class class_329 {
    public void method_1753(class_332 arg0, float arg1) { }  // render
    public void method_1759(float arg0, class_332 arg1) { }  // renderHotbar
}
