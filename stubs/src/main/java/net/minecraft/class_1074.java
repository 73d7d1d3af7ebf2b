// Stand-in for Minecraft's I18n (class_1074): only what this project calls.
package net.minecraft;

public class class_1074 {
    public static String method_4662(String key, Object... args) {  // translate
        return new class_2588(key, args).asString();
    }

    public static boolean method_4663(String key) {  // hasTranslation
        return !class_2477.method_10517().method_48307(key).equals(key);
    }
}
