// Stand-in for Minecraft's RenderLayer (class_1921): only what this project calls.
package net.minecraft;

public class class_1921 {
    public static class_1921 method_23028(class_2960 arg0) { return null; }  // getText
    public static class_1921 method_23030(class_2960 arg0) { return null; }  // getTextSeeThrough
    public static class_1921 method_23287(class_2960 arg0) { return null; }  // getOutline
    public static class_1921 method_42600(class_2960 arg0) { return null; }  // getEntityTranslucentEmissive
}
