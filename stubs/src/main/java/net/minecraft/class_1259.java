// Stand-in for Minecraft's BossBar (class_1259): only what this project calls.
package net.minecraft;

public class class_1259 {
    protected class_2561 name;
    protected float percent = 1.0F;
    protected class_1259.class_1260 color;
    protected class_1259.class_1261 style;

    public class_1259(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

    public void method_5408(float percent) { this.percent = percent; }  // setPercent
    public void method_5413(class_2561 name) { this.name = name; }  // setName
    public void method_5416(class_1259.class_1260 color) { this.color = color; }  // setColor

    public static enum class_1260 {
        field_5784, field_5782;
    }

    public static enum class_1261 {
        field_5795;
    }
}
