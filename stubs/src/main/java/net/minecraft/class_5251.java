// Stand-in for Minecraft's TextColor (class_5251): only what this project calls.
package net.minecraft;

public class class_5251 {
    final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    public static class_5251 method_27717(int rgb) { return new class_5251(rgb & 0xFFFFFF); }  // fromRgb
}
