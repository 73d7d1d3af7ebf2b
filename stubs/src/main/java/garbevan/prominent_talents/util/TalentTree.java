// Stand-in for the maker's Prominent Talents TalentTree: only what this project calls.
package garbevan.prominent_talents.util;

import net.minecraft.class_310;
import net.minecraft.class_3222;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The talent level of each player, kept per player UUID (the talents mod's progression sets it); 0 until set. */
public final class TalentTree {
    private static final Map<UUID, Integer> LEVELS = new HashMap<>();

    private TalentTree() {}

    public static int getServerPlayerLevel(class_3222 player) {
        return LEVELS.getOrDefault(player.method_5667(), 0);
    }

    /** The level of the client's own player. */
    public static int getClientLevel() {
        class_310 client = class_310.method_1551();
        return client.field_1724 == null ? 0 : LEVELS.getOrDefault(client.field_1724.method_5667(), 0);
    }

    /** Sets a player's level, as levelling up in the talents mod does. */
    public static void setLevel(UUID player, int level) {
        LEVELS.put(player, level);
    }
}
