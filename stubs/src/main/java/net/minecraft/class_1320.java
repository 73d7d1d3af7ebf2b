// Stand-in for Minecraft's EntityAttribute (class_1320): only what this project calls.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;

    protected class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    public double method_6169() { return fallback; }  // getDefaultValue
    public String method_26830() { return translationKey; }  // getTranslationKey
}
