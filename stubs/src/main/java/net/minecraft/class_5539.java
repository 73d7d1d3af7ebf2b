// Stand-in for Minecraft's HeightLimitView (class_5539): only what this project calls.
package net.minecraft;

public interface class_5539 {
    default int method_31607() { return 0; }  // getBottomY
}
