// Stand-in for Minecraft's SoundInstance (class_1113): only what this project calls.
package net.minecraft;

public interface class_1113 {
    default boolean method_4785() { return false; }  // shouldAlwaysPlay
    static class_5819 method_43221() { return new class_5819(); }  // createRandom

    public static enum class_1114 {
        field_5478;
    }
}
