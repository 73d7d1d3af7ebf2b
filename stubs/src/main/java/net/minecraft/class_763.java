// Stand-in for Minecraft's ItemModels (class_763): only what this project calls.
package net.minecraft;

public class class_763 {
    public class_1087 method_3308(class_1799 arg0) { return null; }  // getModel
}
