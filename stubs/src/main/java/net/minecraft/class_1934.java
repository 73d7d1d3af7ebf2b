// Stand-in for Minecraft's GameMode (class_1934): only what this project calls.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9220;
    public boolean method_8388() { return false; }  // isSurvivalLike
}
