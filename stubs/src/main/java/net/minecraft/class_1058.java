// Stand-in for Minecraft's Sprite (class_1058): only what this project calls.
package net.minecraft;

public class class_1058 {
    public float method_4575() { return 0.0f; }  // getMaxV
    public float method_4577() { return 0.0f; }  // getMaxU
    public float method_4593() { return 0.0f; }  // getMinV
    public float method_4594() { return 0.0f; }  // getMinU
    public class_2960 method_45852() { return null; }  // getAtlasId
}
