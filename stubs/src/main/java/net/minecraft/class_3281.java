// Stand-in for Minecraft's ResourcePackCompatibility (class_3281): only what this project calls.
package net.minecraft;

public enum class_3281 {
    field_14224("old"), field_14220("new"), field_14223("compatible");

    private final String name;

    class_3281(String name) { this.name = name; }

    /** For a pack format against the game's resource pack format (15 in 1.20.1). */
    static class_3281 from(int packFormat) {
        return packFormat < 15 ? field_14224 : packFormat > 15 ? field_14220 : field_14223;
    }

    public boolean method_14437() { return this == field_14223; }  // isCompatible
    public class_2561 method_14438() { return class_2561.method_43471("pack.incompatible.confirm." + name); }  // getConfirmMessage
    public class_2561 method_14439() { return class_2561.method_43471("pack.incompatible." + name).method_27692(class_124.field_1080); }  // getNotification
}
