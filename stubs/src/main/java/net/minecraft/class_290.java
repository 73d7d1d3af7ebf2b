// Stand-in for Minecraft's VertexFormats (class_290): only what this project calls.
package net.minecraft;

public class class_290 {
    public static class_293 field_1575;  // POSITION_TEXTURE_COLOR
    public static class_293 field_1585;  // POSITION_TEXTURE
}
