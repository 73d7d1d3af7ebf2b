// Stand-in for Minecraft's Rarity (class_1814): only what this project calls.
package net.minecraft;

public enum class_1814 {
    field_8904;
}
