// Stand-in for Fabric API's FabricDimensions: only what this project calls.
package net.fabricmc.fabric.api.dimension.v1;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

public final class FabricDimensions {
    private FabricDimensions() {}

    /** Moves the entity into the destination world at the target's position, rotation and velocity. */
    public static <E extends class_1297> E teleport(E entity, class_3218 destination, class_5454 target) {
        if (entity instanceof class_3222 player) {
            player.method_14251(destination, target.field_25879.field_1352, target.field_25879.field_1351, target.field_25879.field_1350, target.field_25881, target.field_25882);
        } else {
            entity.method_5814(target.field_25879.field_1352, target.field_25879.field_1351, target.field_25879.field_1350);
            entity.method_36456(target.field_25881);
            entity.method_36457(target.field_25882);
        }
        entity.method_18799(target.field_25880);
        return entity;
    }
}
