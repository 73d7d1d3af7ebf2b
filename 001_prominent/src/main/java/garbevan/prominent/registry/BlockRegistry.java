/*
 * Registers the mod's blocks, each with the block item that places it, under "prominent".
 */
package garbevan.prominent.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class BlockRegistry {
    public static final class_2248 ENTRANCE_BLOCK = reg(new class_2248(class_4970.class_2251.method_9637()), "entrance_block");
    public static final class_2248 VOLCANIC_CINDERSTONE_BLOCK = reg(new class_2248(class_4970.class_2251.method_9637()), "volcanic_cinderstone_block");

    private static class_2248 reg(class_2248 block, String path) {
        class_2960 id = new class_2960("prominent", path);
        class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }

    /** Calling this runs the static registrations above, once. */
    public static void register() {
    }
}
