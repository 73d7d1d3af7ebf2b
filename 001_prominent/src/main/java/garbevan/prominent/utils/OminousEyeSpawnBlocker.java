/*
 * Removes each entity of type eldritch_end:ominous_eye that loads in a Vaaz dimension other than
 * the assault dimension, checking every entity as it loads on the server. In all other dimensions
 * the entity is left alone.
 */
package garbevan.prominent.utils;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class OminousEyeSpawnBlocker {
    private static final class_2960 OMINOUS_EYE_ID = new class_2960("eldritch_end", "ominous_eye");

    private OminousEyeSpawnBlocker() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Compares the registry id of the entity's type, so every entity of that type matches
            // however it was spawned.
            if (!OMINOUS_EYE_ID.equals(class_7923.field_41177.method_10221(entity.method_5864()))) {
                return;
            }

            // Removed in Vaaz dimensions other than the assault dimension
            class_2960 dimensionId = world.method_27983().method_29177();
            if (VaazDimensionUtils.isVaazDimension(dimensionId) && !VaazDimensionUtils.isVaazAssaultDimension(dimensionId)) {
                entity.method_31472();
            }
        });
    }
}
