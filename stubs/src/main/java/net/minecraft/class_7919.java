// Stand-in for Minecraft's Tooltip (class_7919): only what this project calls.
package net.minecraft;

public class class_7919 {
    public java.util.List method_47405(class_310 arg0) { return null; }  // getLines
    public static class_7919 method_47407(class_2561 arg0) { return null; }  // of
}
