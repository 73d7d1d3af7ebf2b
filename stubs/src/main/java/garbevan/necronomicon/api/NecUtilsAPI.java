// Stand-in for the maker's Necronomicon NecUtilsAPI: only what this project calls.
package garbevan.necronomicon.api;

import net.minecraft.class_1297;
import net.minecraft.class_7923;

public final class NecUtilsAPI {
    private NecUtilsAPI() {}

    /** The entity's type id as registered, e.g. "minecraft:zombie". */
    public static String getEntityId(class_1297 entity) {
        return String.valueOf(class_7923.field_41177.method_10221(entity.method_5864()));
    }
}
