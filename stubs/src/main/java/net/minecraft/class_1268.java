// Stand-in for Minecraft's Hand (class_1268): only what this project calls.
package net.minecraft;

public enum class_1268 {
    field_5808, field_5810;
}
