package garbevan.prominent.client.nametag;

import garbevan.prominent.api.client.nametag.PlayerNametagRelation;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_315;

/** Per-relation class-line colors (ARGB). */
public final class NametagClassColors {
    private static final Map<PlayerNametagRelation, Integer> DEFAULTS = new EnumMap<>(Map.of(
            PlayerNametagRelation.SELF, 0xFF6590D6,
            PlayerNametagRelation.ALLY, 0xFF6BBF7F,
            PlayerNametagRelation.ENEMY, 0xFFD14141,
            PlayerNametagRelation.OTHER, 0xFFFBD93C
    ));

    private static final Map<PlayerNametagRelation, Integer> COLORS = new EnumMap<>(DEFAULTS);

    private NametagClassColors() {}

    /** Current color for a relation (ARGB). */
    public static int get(PlayerNametagRelation relation) {
        return COLORS.getOrDefault(relation, 0xFFFFFFFF);
    }

    /** Default color for this relation, for "reset to default". */
    public static int getDefault(PlayerNametagRelation relation) {
        return DEFAULTS.getOrDefault(relation, 0xFFFFFFFF);
    }

    /** Overrides the color for one relation. {@code argb} is forced opaque; alpha is ignored. */
    public static void set(PlayerNametagRelation relation, int argb) {
        COLORS.put(relation, 0xFF000000 | argb);
    }

    /** Writes the game options, including the {@link #visit}-handled colors, to disk. */
    public static void save() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1690 != null) {
            client.field_1690.method_1640();
        }
    }

    /**
     * Syncs these colors with the game options through the options visitor, one string entry
     * per {@link PlayerNametagRelation} (e.g. {@code prominentNametagClassColorOther}), both
     * ways in one pass. Invalid values fall back to the default.
     */
    public static void visit(class_315.class_5823 visitor) {
        for (PlayerNametagRelation relation : PlayerNametagRelation.values()) {
            String key = "prominentNametagClassColor" + pretty(relation);
            String visited = visitor.method_33683(key, format(get(relation)));
            COLORS.put(relation, parse(visited, getDefault(relation)));
        }
    }

    private static String pretty(PlayerNametagRelation relation) {
        String lower = relation.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static String format(int argb) {
        return String.format(Locale.ROOT, "#%06x", argb & 0xFFFFFF);
    }

    private static int parse(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("#")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.length() != 6) {
            return fallback;
        }
        try {
            return 0xFF000000 | Integer.parseInt(trimmed, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
