// Stand-in for Minecraft's KeyBinding (class_304): only what this project calls.
package net.minecraft;

public class class_304 {
    public boolean method_1415() { return false; }  // isUnbound
    public void method_1422(class_3675.class_306 arg0) { }  // setBoundKey
    public String method_1423() { return null; }  // getCategory
    public static void method_1426() { }  // updateKeysByCode
    public boolean method_1427() { return false; }  // isDefault
    public String method_1428() { return null; }  // getBoundKeyTranslationKey
    public class_3675.class_306 method_1429() { return null; }  // getDefaultKey
    public String method_1431() { return null; }  // getTranslationKey
    public boolean method_1434() { return false; }  // isPressed
    public class_2561 method_16007() { return null; }  // getBoundKeyLocalizedText
}
