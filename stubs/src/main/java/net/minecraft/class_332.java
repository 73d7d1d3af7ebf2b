// Stand-in for Minecraft's DrawContext (class_332): only what this project calls.
package net.minecraft;

public class class_332 {
    public class_332() { }

    public class_332(class_310 arg0, class_4597.class_4598 arg1) { }

    public void method_25290(class_2960 arg0, int arg1, int arg2, float arg3, float arg4, int arg5, int arg6, int arg7, int arg8) { }  // drawTexture
    public void method_25293(class_2960 arg0, int arg1, int arg2, int arg3, int arg4, float arg5, float arg6, int arg7, int arg8, int arg9, int arg10) { }  // drawTexture
    public void method_25294(int arg0, int arg1, int arg2, int arg3, int arg4) { }  // fill
    public void method_25296(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { }  // fillGradient
    public int method_27535(class_327 arg0, class_2561 arg1, int arg2, int arg3, int arg4) { return 0; }  // drawTextWithShadow
    public int method_35720(class_327 arg0, class_5481 arg1, int arg2, int arg3, int arg4) { return 0; }  // drawTextWithShadow
    public void method_44379(int arg0, int arg1, int arg2, int arg3) { }  // enableScissor
    public void method_44380() { }  // disableScissor
    public void method_49697(class_2960 arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10) { }  // drawNineSlicedTexture
    public int method_51421() { return 0; }  // getScaledWindowWidth
    public void method_51422(float arg0, float arg1, float arg2, float arg3) { }  // setShaderColor
    public int method_51430(class_327 arg0, class_5481 arg1, int arg2, int arg3, int arg4, boolean arg5) { return 0; }  // drawText
    public int method_51433(class_327 arg0, String arg1, int arg2, int arg3, int arg4, boolean arg5) { return 0; }  // drawText
    public void method_51438(class_327 arg0, class_2561 arg1, int arg2, int arg3) { }  // drawTooltip
    public int method_51439(class_327 arg0, class_2561 arg1, int arg2, int arg3, int arg4, boolean arg5) { return 0; }  // drawText
    public int method_51443() { return 0; }  // getScaledWindowHeight
    public void method_51447(class_327 arg0, java.util.List arg1, int arg2, int arg3) { }  // drawOrderedTooltip
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();
    public class_4587 method_51448() { return matrices; }  // getMatrices
    public class_4597.class_4598 method_51450() { return vertexConsumers; }  // getVertexConsumers
    public void method_51452() { }  // draw
}
