// Stand-in for Minecraft's OverlayTexture (class_4608): only what this project calls.
package net.minecraft;

public class class_4608 {
    public static int field_21444;  // DEFAULT_UV
}
