// Stand-in for Minecraft's SimpleOption (class_7172): only what this project calls.
package net.minecraft;

public class class_7172<T> {
    public class_2561 field_38280;  // text
    public class_339 method_18520(class_315 arg0, int arg1, int arg2, int arg3) { return null; }  // createWidget
    public void method_41748(T arg0) { }  // setValue
    public T method_41753() { return null; }  // getValue
    public static class_7172.class_7277 method_42399() { return null; }  // emptyTooltip

    public static class class_7174 {
    }

    public static interface class_7277<T> {
    }
}
