// Stand-in for Minecraft's MathHelper (class_3532): only what this project calls.
package net.minecraft;

public class class_3532 {
    public static int method_15340(int arg0, int arg1, int arg2) { return 0; }  // clamp
    public static double method_15349(double arg0, double arg1) { return 0.0; }  // atan2
    public static double method_15350(double arg0, double arg1, double arg2) { return 0.0; }  // clamp
    public static int method_15357(double arg0) { return 0; }  // floor
    public static float method_15362(float arg0) { return 0.0f; }  // cos
    public static float method_15363(float arg0, float arg1, float arg2) { return 0.0f; }  // clamp
    public static float method_15374(float arg0) { return 0.0f; }  // sin
    public static int method_15386(float arg0) { return 0; }  // ceil
    public static double method_16436(double arg0, double arg1, double arg2) { return 0.0; }  // lerp
    public static float method_16439(float arg0, float arg1, float arg2) { return 0.0f; }  // lerp
}
