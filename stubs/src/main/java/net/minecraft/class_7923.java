// Stand-in for Minecraft's Registries (class_7923): only what this project calls.
package net.minecraft;

public class class_7923 {
    public static class_2378<class_3414> field_41172 = of("sound_event");  // SOUND_EVENT
    public static class_2378<class_1291> field_41174 = of("mob_effect");  // STATUS_EFFECT
    public static class_7922<class_2248> field_41175 = of("block");  // BLOCK
    public static class_2378<class_1887> field_41176 = of("enchantment");  // ENCHANTMENT
    public static class_7922<class_1299<?>> field_41177 = of("entity_type");  // ENTITY_TYPE
    public static class_7922<class_1792> field_41178 = new class_2370<>(class_7924.field_41197);  // ITEM
    public static class_2378<class_1761> field_44687 = new class_2370<>(class_7924.field_44688);  // ITEM_GROUP
    public static class_2378<class_2960> field_41183 = of("custom_stat");  // CUSTOM_STAT
    public static class_2378<class_1320> field_41190 = of("attribute");  // ATTRIBUTE

    private static <T> class_2370<T> of(String path) { return new class_2370<>(new class_5321<>(new class_2960("root"), new class_2960(path))); }
}
