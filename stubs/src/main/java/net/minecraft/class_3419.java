// Stand-in for Minecraft's SoundCategory (class_3419): only what this project calls.
package net.minecraft;

public enum class_3419 {
    field_15253, field_15248, field_15246;
}
