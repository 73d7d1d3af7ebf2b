// Stand-in for Minecraft's RegistryKeys (class_7924): only what this project calls.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = root("dimension");  // WORLD
    public static final class_5321<class_2378<class_1761>> field_44688 = root("item_group");  // ITEM_GROUP
    public static final class_5321<class_2378<class_1792>> field_41197 = root("item");
    public static final class_5321<class_2378<class_8110>> field_42534 = root("damage_type");

    private static <T> class_5321<class_2378<T>> root(String path) {
        return new class_5321<>(new class_2960("root"), new class_2960(path));
    }
}
