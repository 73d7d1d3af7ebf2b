// Stand-in for Minecraft's BlockEntity (class_2586): only what this project calls.
package net.minecraft;

public class class_2586 {
    public void method_5431() { }  // markDirty
}
