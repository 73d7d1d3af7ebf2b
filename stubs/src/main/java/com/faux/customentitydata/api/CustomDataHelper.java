// Stand-in for Faux Custom Entity Data's CustomDataHelper: only what this project calls.
package com.faux.customentitydata.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;

/** Custom NBT kept per entity, and persistent NBT kept per player (it survives respawns in the real mod). */
public final class CustomDataHelper {
    private static final Map<class_1297, class_2487> CUSTOM = new WeakHashMap<>();
    private static final Map<java.util.UUID, class_2487> PERSISTENT = new java.util.HashMap<>();

    private CustomDataHelper() {}

    /** The entity's live custom data compound (empty at first). */
    public static class_2487 getCustomData(class_1297 entity) {
        return CUSTOM.computeIfAbsent(entity, e -> new class_2487());
    }

    public static void setCustomData(class_1297 entity, class_2487 data) {
        CUSTOM.put(entity, data);
    }

    public static class_2487 getPersistentData(class_1657 player) {
        return PERSISTENT.computeIfAbsent(player.method_5667(), id -> new class_2487());
    }

    public static void setPersistentData(class_1657 player, class_2487 data) {
        PERSISTENT.put(player.method_5667(), data);
    }
}
