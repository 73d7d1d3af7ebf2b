// Stand-in for Minecraft's Monitor (class_313): only what this project calls.
package net.minecraft;

public class class_313 {
    public class_319 method_1620(int arg0) { return null; }  // getVideoMode
    public int method_1621() { return 0; }  // getVideoModeCount
}
