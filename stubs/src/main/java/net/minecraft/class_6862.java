// Stand-in for Minecraft's TagKey (class_6862): only what this project calls.
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> arg0, class_2960 arg1) { return new class_6862<>(arg0, arg1); }  // of
}
