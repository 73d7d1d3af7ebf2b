/*
 * The mod's entity attributes. They are created and registered when the class initializes, so that
 * the default-attribute table (read while it is built) already finds them.
 */
package garbevan.prominent.registry;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class AttributeRegistry {
    /** Multiplier on damage dealt with artifacts (1.0 = unchanged). */
    public static final class_1320 ARTIFACT_DAMAGE = reg("artifact_damage", new class_1329("attribute.name.prominent.artifact_damage", 1.0, 0.0, 1024.0));
    /** Multiplier on damage dealt to titans (1.0 = unchanged). */
    public static final class_1320 TITAN_DAMAGE = reg("titan_damage", new class_1329("attribute.name.prominent.titan_damage", 1.0, 0.0, 1024.0));
    /** Resistance to magic damage (0 = none). */
    public static final class_1320 MAGIC_RESISTANCE = reg("magic_resistance", new class_1329("attribute.name.prominent.magic_resistance", 0.0, 0.0, 1024.0));
    /** The artifact's phase, as the held artifact sets it. */
    public static final class_1320 ARTIFACT_PHASE = reg("artifact_phase", new class_1329("attribute.name.prominent.artifact_phase", 0.0, 0.0, 5.0));

    private static class_1320 reg(String path, class_1320 attribute) {
        return class_2378.method_10230(class_7923.field_41190, new class_2960("prominent", path), attribute);
    }

    /** Calling this runs the static registrations above, once. */
    public static void register() {
    }
}
