// Stand-in for Minecraft's VideoMode (class_319): only what this project calls.
package net.minecraft;

public class class_319 {
    public int method_1668() { return 0; }  // getWidth
    public int method_1669() { return 0; }  // getHeight
}
