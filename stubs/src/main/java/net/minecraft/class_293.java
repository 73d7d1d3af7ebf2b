// Stand-in for Minecraft's VertexFormat (class_293): only what this project calls.
package net.minecraft;

public class class_293 {

    public static enum class_5596 {
        field_27382;
    }
}
