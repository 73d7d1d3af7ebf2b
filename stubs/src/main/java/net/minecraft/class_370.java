// Stand-in for Minecraft's SystemToast (class_370): only what this project calls.
package net.minecraft;

public class class_370 {
    public static void method_29627(class_310 arg0, String arg1) { }  // addPackCopyFailure
}
