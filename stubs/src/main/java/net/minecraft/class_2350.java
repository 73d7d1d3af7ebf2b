// Stand-in for Minecraft's Direction (class_2350): only what this project calls.
package net.minecraft;

public enum class_2350 {
    field_11043, field_11035;
    public float method_10144() { return 0.0f; }  // asRotation
}
