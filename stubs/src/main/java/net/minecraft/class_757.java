// Stand-in for Minecraft's GameRenderer (class_757): only what this project calls.
package net.minecraft;

public class class_757 {
    public class_310 field_4015;  // client
    public void method_3186(class_4587 arg0, float arg1) { }  // bobView
    public void method_3192(float arg0, long arg1, boolean arg2) { }  // render
    public double method_3196(class_4184 arg0, float arg1, boolean arg2) { return 0.0; }  // getFov
    public void method_3198(class_4587 arg0, float arg1) { }  // tiltViewWhenHurt
    public static class_5944 method_34542() { return null; }  // getPositionTexProgram
    public static class_5944 method_34543() { return null; }  // getPositionTexColorProgram
}
