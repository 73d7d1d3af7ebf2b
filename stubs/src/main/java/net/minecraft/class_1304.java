// Stand-in for Minecraft's EquipmentSlot (class_1304): only what this project calls.
package net.minecraft;

public enum class_1304 {
    field_6166, field_6172, field_6174, field_6169;
}
