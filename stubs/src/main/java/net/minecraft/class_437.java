// Stand-in for Minecraft's Screen (class_437): only what this project calls.
package net.minecraft;

public class class_437 implements class_4069, class_4068 {
    private final java.util.List<class_364> children = new java.util.ArrayList<>();

    @Override public java.util.List<? extends class_364> method_25396() { return children; }  // children
    public class_310 field_22787;  // client
    public int field_22789;  // width
    public int field_22790;  // height
    public class_327 field_22793;  // textRenderer
    public void method_25393() { }  // tick
    public void method_25419() { }  // close
    public void method_25420(class_332 arg0) { }  // renderBackground
    public void method_25423(class_310 arg0, int arg1, int arg2) { }  // init
    public void method_25426() { }  // init
    public class_364 method_25429(class_364 arg0) { children.add(arg0); return arg0; }  // addSelectableChild
    public void method_25432() { }  // removed
    public boolean method_25441() { return false; }  // hasControlDown
    public static boolean method_25442() { return false; }  // hasShiftDown
    public void method_29638(java.util.List arg0) { }  // filesDragged
    public class_364 method_37063(class_364 arg0) { children.add(arg0); return arg0; }  // addDrawableChild
    public void method_37064(boolean arg0) { }  // narrateScreenIfNarrationEnabled
    public void method_37066(class_364 arg0) { children.remove(arg0); }  // remove
    public void method_37067() { children.clear(); }  // clearChildren
    public void method_47413(class_332 arg0, int arg1, int arg2, float arg3) { }  // renderWithTooltip
    public void method_49589() { }  // onDisplayed
}
