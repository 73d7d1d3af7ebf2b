// Stand-in for Minecraft's SoundEvent (class_3414): only what this project calls.
package net.minecraft;

public class class_3414 {
    private final class_2960 id;

    private class_3414(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_14833() { return id; }  // getId
    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); }  // of
}
