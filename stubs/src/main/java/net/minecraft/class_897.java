// Stand-in for Minecraft's EntityRenderer (class_897): only what this project calls.
package net.minecraft;

public class class_897<T extends class_1297> {
    public float field_4673;  // shadowRadius
    public class_898 field_4676;  // dispatcher
    public void method_3926(class_1297 arg0, class_2561 arg1, class_4587 arg2, class_4597 arg3, int arg4) { }  // renderLabelIfPresent
    public class_327 method_3932() { return null; }  // getTextRenderer
    public boolean method_3933(class_1297 arg0, class_4604 arg1, double arg2, double arg3, double arg4) { return false; }  // shouldRender
}
