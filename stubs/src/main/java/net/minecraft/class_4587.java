// Stand-in for Minecraft's MatrixStack (class_4587): only what this project calls.
package net.minecraft;

public class class_4587 {
    public void method_22903() { }  // push
    public void method_22904(double arg0, double arg1, double arg2) { }  // translate
    public void method_22905(float arg0, float arg1, float arg2) { }  // scale
    public void method_22907(org.joml.Quaternionf arg0) { }  // multiply
    public void method_22909() { }  // pop
    public class_4587.class_4665 method_23760() { return null; }  // peek
    public void method_46416(float arg0, float arg1, float arg2) { }  // translate

    public static class class_4665 {
        public org.joml.Matrix4f method_23761() { return null; }  // getPositionMatrix
        public org.joml.Matrix3f method_23762() { return null; }  // getNormalMatrix
    }
}
