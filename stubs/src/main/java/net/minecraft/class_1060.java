// Stand-in for Minecraft's TextureManager (class_1060): only what this project calls.
package net.minecraft;

public class class_1060 {
    public void method_4616(class_2960 arg0, class_1044 arg1) { }  // registerTexture
}
