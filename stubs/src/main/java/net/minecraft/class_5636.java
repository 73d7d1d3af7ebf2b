// Stand-in for Minecraft's CameraSubmersionType (class_5636): only what this project calls.
package net.minecraft;

public enum class_5636 {
    field_27888;
}
