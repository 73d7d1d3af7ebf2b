// Stand-in for Minecraft's KeyBinding (class_304): only what this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private final String category;
    private class_3675.class_306 boundKey;
    private boolean pressed;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        this.category = category;
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.put(boundKey, this);
    }

    public boolean method_1415() { return boundKey.equals(class_3675.field_16237); }  // isUnbound
    public void method_1422(class_3675.class_306 boundKey) { this.boundKey = boundKey; }  // setBoundKey
    public String method_1423() { return category; }  // getCategory

    public static void method_1426() {  // updateKeysByCode
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) KEY_TO_BINDINGS.put(binding.boundKey, binding);
    }

    public boolean method_1427() { return boundKey.equals(defaultKey); }  // isDefault
    public String method_1428() { return boundKey.method_1441(); }  // getBoundKeyTranslationKey
    public class_3675.class_306 method_1429() { return defaultKey; }  // getDefaultKey
    public String method_1431() { return translationKey; }  // getTranslationKey
    public boolean method_1434() { return pressed; }  // isPressed
    public void method_23481(boolean pressed) { this.pressed = pressed; }  // setPressed
    public class_2561 method_16007() { return boundKey.method_27445(); }  // getBoundKeyLocalizedText
}
