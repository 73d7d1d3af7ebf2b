// Stand-in for Minecraft's Box (class_238): only what this project calls.
package net.minecraft;

public class class_238 {
    public boolean method_994(class_238 arg0) { return false; }  // intersects
    public boolean method_1006(class_243 arg0) { return false; }  // contains
    public class_238 method_1009(double arg0, double arg1, double arg2) { return null; }  // expand
    public class_238 method_1012(double arg0, double arg1, double arg2) { return null; }  // stretch
    public class_238 method_1014(double arg0) { return null; }  // expand
}
