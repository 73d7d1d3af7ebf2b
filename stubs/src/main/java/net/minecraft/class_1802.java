// Stand-in for Minecraft's Items (class_1802): only what this project calls.
package net.minecraft;

/** Vanilla items the project names (by field or by id), registered under minecraft:<path> when the host boots. */
public class class_1802 {
    public static class_1792 field_8162;  // AIR
    public static class_1792 field_8107 = register("arrow", new class_1792(new class_1792.class_1793()));  // ARROW

    static {
        // Named by id in the project (the tutorial's weapon rack).
        register("stone_sword", new class_1792(new class_1792.class_1793().method_7889(1)));
        register("bow", new class_1753(new class_1792.class_1793().method_7889(1)));
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), item);
    }
}
