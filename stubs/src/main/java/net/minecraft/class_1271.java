// Stand-in for Minecraft's TypedActionResult (class_1271): only what this project calls.
package net.minecraft;

public class class_1271<T> {
    public static class_1271 method_22427(Object arg0) { return null; }  // success
    public static class_1271 method_22430(Object arg0) { return null; }  // pass
    public static class_1271 method_22431(Object arg0) { return null; }  // fail
}
