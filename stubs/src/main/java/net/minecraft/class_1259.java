// Stand-in for Minecraft's BossBar (class_1259): only what this project calls.
package net.minecraft;

public class class_1259 {
    public void method_5408(float arg0) { }  // setPercent
    public void method_5413(class_2561 arg0) { }  // setName
    public void method_5416(class_1259.class_1260 arg0) { }  // setColor

    public static enum class_1260 {
        field_5784, field_5782;
    }

    public static enum class_1261 {
        field_5795;
    }
}
