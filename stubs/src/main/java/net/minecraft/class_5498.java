// Stand-in for Minecraft's Perspective (class_5498): only what this project calls.
package net.minecraft;

public enum class_5498 {
    field_26664;
}
