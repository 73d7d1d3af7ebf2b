// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): only what this project calls.
package net.minecraft;

public class class_2943 {
    public static class_2941 field_13313;  // OPTIONAL_UUID
    public static class_2941 field_13320;  // FLOAT
    public static class_2941 field_13323;  // BOOLEAN
}
