// Stand-in for Minecraft's PalettedContainer (class_2841): only what this project calls.
package net.minecraft;

public class class_2841<T> {
    private final java.util.List<T> palette = new java.util.ArrayList<>();

    public boolean method_19526(java.util.function.Predicate<T> predicate) { return palette.stream().anyMatch(predicate); }  // hasAny
}
