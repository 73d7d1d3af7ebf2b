// Stand-in for Minecraft's ClickableWidget (class_339): only what this project calls.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
    public boolean field_22762;  // hovered
    public boolean field_22763;  // active
    public boolean field_22764;  // visible
    public float field_22765;  // alpha
    public void method_25348(double arg0, double arg1) { }  // onClick
    public void method_25354(class_1144 arg0) { }  // playDownSound
    public void method_25355(class_2561 arg0) { }  // setMessage
    public void method_25358(int arg0) { }  // setWidth
    public void method_25365(boolean arg0) { }
    public class_2561 method_25369() { return null; }  // getMessage
    public void method_37021(class_6382 arg0) { }  // appendDefaultNarrations
    public void method_46419(int arg0) { }
    public void method_46421(int arg0) { }
    public void method_47399(class_6382 arg0) { }  // appendClickableNarrations
    public void method_47400(class_7919 arg0) { }  // setTooltip
    public void method_48579(class_332 arg0, int arg1, int arg2, float arg3) { }  // renderButton
    public void method_49604(class_332 arg0, class_327 arg1, int arg2, int arg3) { }  // drawScrollableText
    public class_7919 method_51254() { return null; }  // getTooltip
}
