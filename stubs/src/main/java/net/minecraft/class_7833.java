// Stand-in for Minecraft's RotationAxis (class_7833): only what this project calls.
package net.minecraft;

public class class_7833 {
    public static class_7833 field_40716;  // POSITIVE_Y
    public static class_7833 field_40718;  // POSITIVE_Z
}
