// Stand-in for Minecraft's NarrationPart (class_6381): only what this project calls.
package net.minecraft;

public enum class_6381 {
    field_33788, field_33789;
}
