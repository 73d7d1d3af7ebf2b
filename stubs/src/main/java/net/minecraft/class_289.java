// Stand-in for Minecraft's Tessellator (class_289): only what this project calls.
package net.minecraft;

public class class_289 {
    public static class_289 method_1348() { return null; }  // getInstance
    public class_287 method_1349() { return null; }  // getBuffer
}
