// Stand-in for Minecraft's BackgroundRenderer (class_758): only what this project calls.
package net.minecraft;

public class class_758 {
    public void method_3211(class_4184 arg0, class_758.class_4596 arg1, float arg2, boolean arg3, float arg4) { }  // applyFog

    public static enum class_4596 {
        field_20946;
    }
}
