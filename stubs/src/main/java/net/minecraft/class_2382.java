// Stand-in for Minecraft's Vec3i (class_2382): only what this project calls.
package net.minecraft;

public class class_2382 {
    public int method_10260() { return 0; }  // getZ
    public int method_10263() { return 0; }  // getX
    public int method_10264() { return 0; }  // getY
    public double method_40081(double arg0, double arg1, double arg2) { return 0.0; }  // getSquaredDistance
}
