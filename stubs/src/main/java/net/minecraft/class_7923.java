// Stand-in for Minecraft's Registries (class_7923): only what this project calls.
package net.minecraft;

public class class_7923 {
    public static class_2378 field_41172;  // SOUND_EVENT
    public static class_2378 field_41174;  // STATUS_EFFECT
    public static class_7922 field_41175;  // BLOCK
    public static class_2378 field_41176;  // ENCHANTMENT
    public static class_7922 field_41177;  // ENTITY_TYPE
    public static class_7922 field_41178;  // ITEM
    public static class_2378 field_44687;  // ITEM_GROUP
}
