// Stand-in for Minecraft's GameRenderer (class_757): only what this project calls.
package net.minecraft;

public class class_757 {
    public class_310 field_4015;  // client
    public void method_3186(class_4587 arg0, float arg1) { }  // bobView
    public void method_3192(float tickDelta, long startTime, boolean tick) {  // render: in a world the HUD is drawn into a draw context, which is then flushed; the context is flushed again at the end, after the screen and toasts
        class_332 context = new class_332(field_4015, field_4015.method_22940().method_23000());
        if (tick && field_4015.field_1687 != null && (!field_4015.field_1690.field_1842 || field_4015.field_1755 != null)) context.method_51452();
        context.method_51452();
    }
    public double method_3196(class_4184 arg0, float arg1, boolean arg2) { return 0.0; }  // getFov
    public void method_3198(class_4587 arg0, float arg1) { }  // tiltViewWhenHurt
    public static class_5944 method_34542() { return null; }  // getPositionTexProgram
    public static class_5944 method_34543() { return null; }  // getPositionTexColorProgram
}
