// Stand-in for Minecraft's Random (class_5819): only what this project calls.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random = new java.util.Random();

    public int method_43048(int bound) { return random.nextInt(bound); }  // nextInt
    public long method_43055() { return random.nextLong(); }  // nextLong
    public boolean method_43056() { return random.nextBoolean(); }  // nextBoolean
    public float method_43057() { return random.nextFloat(); }  // nextFloat
    public double method_43058() { return random.nextDouble(); }  // nextDouble
}
