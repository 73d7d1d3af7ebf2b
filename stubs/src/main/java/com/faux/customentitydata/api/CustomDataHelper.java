// Stand-in for Faux's Custom Entity Data CustomDataHelper: only what this project calls.
package com.faux.customentitydata.api;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;

import java.util.Map;
import java.util.WeakHashMap;

/** Extra NBT kept on each entity; a player's persistent data is a separate compound of its own. */
public final class CustomDataHelper {
    private static final Map<class_1297, class_2487> CUSTOM = new WeakHashMap<>();
    private static final Map<class_1657, class_2487> PERSISTENT = new WeakHashMap<>();

    private CustomDataHelper() {}

    public static class_2487 getCustomData(class_1297 entity) {
        return CUSTOM.computeIfAbsent(entity, e -> new class_2487());
    }

    public static void setCustomData(class_1297 entity, class_2487 data) {
        CUSTOM.put(entity, data);
    }

    public static class_2487 getPersistentData(class_1657 player) {
        return PERSISTENT.computeIfAbsent(player, p -> new class_2487());
    }

    public static void setPersistentData(class_1657 player, class_2487 data) {
        PERSISTENT.put(player, data);
    }
}
