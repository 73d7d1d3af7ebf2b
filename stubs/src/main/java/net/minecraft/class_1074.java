// Stand-in for Minecraft's I18n (class_1074): only what this project calls.
package net.minecraft;

public class class_1074 {
    public static String method_4662(String arg0, Object[] arg1) { return null; }  // translate
    public static boolean method_4663(String arg0) { return false; }  // hasTranslation
}
