// Stand-in for Minecraft's Random (class_5819): only what this project calls.
package net.minecraft;

public class class_5819 {
    public int method_43048(int arg0) { return 0; }  // nextInt
    public long method_43055() { return 0L; }  // nextLong
    public boolean method_43056() { return false; }  // nextBoolean
    public float method_43057() { return 0.0f; }  // nextFloat
    public double method_43058() { return 0.0; }  // nextDouble
}
