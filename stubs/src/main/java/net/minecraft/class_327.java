// Stand-in for Minecraft's TextRenderer (class_327): only what this project calls.
package net.minecraft;

public class class_327 {
    public int field_2000;  // fontHeight
    public class_5348 method_1714(class_5348 arg0, int arg1) { return null; }  // trimToWidth
    public int method_1727(String arg0) { return 0; }  // getWidth
    public java.util.List method_1728(class_5348 arg0, int arg1) { return null; }  // wrapLines
    public String method_27523(String arg0, int arg1) { return null; }  // trimToWidth
    public int method_27525(class_5348 arg0) { return 0; }  // getWidth
    public int method_30880(class_5481 arg0) { return 0; }  // getWidth
    public int method_30882(class_2561 arg0, float arg1, float arg2, int arg3, boolean arg4, org.joml.Matrix4f arg5, class_4597 arg6, class_327.class_6415 arg7, int arg8, int arg9) { return 0; }  // draw

    public static enum class_6415 {
        field_33993, field_33994;
    }
}
