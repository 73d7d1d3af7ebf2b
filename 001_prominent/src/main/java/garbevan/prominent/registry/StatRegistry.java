/*
 * Registers the mod's custom statistics.
 */
package garbevan.prominent.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class StatRegistry {
    /** How many mythic reforges a player has done. */
    public static final class_2960 MYTHIC_REFORGES = reg("mythic_reforges");

    private static class_2960 reg(String path) {
        class_2960 id = new class_2960("prominent", path);
        return class_2378.method_10230(class_7923.field_41183, id, id);
    }

    /** Calling this runs the static registrations above, once. */
    public static void register() {
    }
}
