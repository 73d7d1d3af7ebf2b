// Stand-in for Minecraft's CyclingButtonWidget (class_5676): only what this project calls.
package net.minecraft;

public class class_5676<T> extends class_4264 {
    public class_5676.class_5680 field_27966;  // values
    public java.util.function.Function field_27967;  // valueToText
    public class_5676.class_5678 field_27969;  // callback
    public class_7172.class_7277 field_27970;  // tooltipFactory
    public Object method_32603() { return null; }  // getValue

    public static interface class_5678<T> {
    }

    public static interface class_5680<T> {
        default java.util.List method_32626() { return null; }  // getCurrent
    }
}
