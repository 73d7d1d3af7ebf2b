/*
 * Classifies dimension identifiers in the "prominent" namespace by their path: the vaaz_ family,
 * the assault dimension with its vaaz_assault_i_ instances, the vaaz_past and vaaz_present pair,
 * and unholy_prison. It also combines those checks with a player's game mode (field_9215) to
 * answer gameplay-rule questions. It holds fixed id sets of entities and blocks whose interaction
 * is blocked. It decides whether damage dealt by a player is cancelled. Every member is static and
 * nothing keeps state between calls.
 */
package garbevan.prominent.utils;

import java.util.Set;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class VaazDimensionUtils {
    private static final String VAAZ_PATH_PREFIX = "vaaz_";
    private static final String VAAZ_ASSAULT_PATH = "vaaz_assault";
    /**
     * Public because every instance dimension shares this prefix; configDimensionId folds them
     * back to one id.
     */
    public static final String VAAZ_ASSAULT_INSTANCE_PATH_PREFIX = "vaaz_assault_i_";
    private static final String VAAZ_PAST_PATH = "vaaz_past";
    private static final String VAAZ_PRESENT_PATH = "vaaz_present";
    private static final String UNHOLY_PRISON_PATH = "unholy_prison";
    /**
     * The id is used exactly as written, triple m included.
     */
    private static final String TARGET_DUMMY_ID = "dummmmmmy:target_dummy";
    /**
     * Parsed once so shouldCancelPlayerDamage can compare identifiers directly instead of strings.
     */
    private static final class_2960 TARGET_DUMMY_IDENTIFIER = new class_2960(TARGET_DUMMY_ID);
    private static final Set<String> BLOCKED_VAAZ_ENTITY_INTERACTIONS = Set.of(
        TARGET_DUMMY_ID,
        "supplementaries:hat_stand",
        "minecraft:armor_stand",
        "mythicmounts:direwolf"
    );
    private static final Set<String> BLOCKED_VAAZ_BLOCK_INTERACTIONS = Set.of(
        "supplementaries:statue"
    );

    private VaazDimensionUtils() {
    }

    public static boolean isVaazDimension(class_2960 dimensionId) {
        // Assault dimensions also match, since "vaaz_assault" begins with "vaaz_". Example:
        // "prominent:vaaz_past" is true, "other:vaaz_past" is false.
        return "prominent".equals(dimensionId.method_12836()) && dimensionId.method_12832().startsWith(VAAZ_PATH_PREFIX);
    }

    public static boolean isVaazAssaultDimension(class_2960 dimensionId) {
        if (!"prominent".equals(dimensionId.method_12836())) {
            return false;
        }

        String path = dimensionId.method_12832();
        // Example: "prominent:vaaz_assault_i_3" and "prominent:vaaz_assault" are true,
        // "prominent:vaaz_assaultx" is false.
        return VAAZ_ASSAULT_PATH.equals(path) || path.startsWith(VAAZ_ASSAULT_INSTANCE_PATH_PREFIX);
    }

    public static boolean isVaazAssaultInstanceDimension(class_2960 dimensionId) {
        return "prominent".equals(dimensionId.method_12836())
            && dimensionId.method_12832().startsWith(VAAZ_ASSAULT_INSTANCE_PATH_PREFIX);
    }

    /**
     * Every assault instance shares the single config key "prominent:vaaz_assault"; other
     * dimensions use their full id string.
     */
    public static String configDimensionId(class_2960 dimensionId) {
        return isVaazAssaultInstanceDimension(dimensionId)
            ? "prominent:" + VAAZ_ASSAULT_PATH
            : dimensionId.toString();
    }

    public static boolean isStandardVaazDimension(class_2960 dimensionId) {
        if (!"prominent".equals(dimensionId.method_12836())) {
            return false;
        }

        String path = dimensionId.method_12832();
        return VAAZ_PAST_PATH.equals(path)
            || VAAZ_PRESENT_PATH.equals(path);
    }

    public static boolean isUnholyPrisonDimension(class_2960 dimensionId) {
        return "prominent".equals(dimensionId.method_12836()) && UNHOLY_PRISON_PATH.equals(dimensionId.method_12832());
    }

    public static boolean isHungerFrozenDimension(class_2960 dimensionId) {
        // Example: vaaz_past is true, vaaz_assault and its instances are false, and unholy_prison
        // is false because it lacks the vaaz_ prefix.
        return isVaazDimension(dimensionId) && !isVaazAssaultDimension(dimensionId);
    }

    public static boolean isSurvivalPlayerInVaaz(class_1934 gameMode, class_2960 dimensionId) {
        return gameMode == class_1934.field_9215 && isVaazDimension(dimensionId);
    }

    /**
     * Reads the mode from field_13974 and the dimension id from the key of the player's world.
     */
    public static boolean isSurvivalPlayerInVaaz(class_3222 player) {
        return isSurvivalPlayerInVaaz(
            player.field_13974.method_14257(),
            player.method_37908().method_27983().method_29177()
        );
    }

    public static boolean isSurvivalPlayerInStandardVaaz(class_1934 gameMode, class_2960 dimensionId) {
        return gameMode == class_1934.field_9215 && isStandardVaazDimension(dimensionId);
    }

    public static boolean isSurvivalPlayerInStandardVaaz(class_3222 player) {
        return isSurvivalPlayerInStandardVaaz(
            player.field_13974.method_14257(),
            player.method_37908().method_27983().method_29177()
        );
    }

    public static boolean isSurvivalPlayerInVaazAssault(class_1934 gameMode, class_2960 dimensionId) {
        return gameMode == class_1934.field_9215 && isVaazAssaultDimension(dimensionId);
    }

    public static boolean isSurvivalPlayerInVaazAssault(class_3222 player) {
        return isSurvivalPlayerInVaazAssault(
            player.field_13974.method_14257(),
            player.method_37908().method_27983().method_29177()
        );
    }

    public static boolean isSurvivalPlayerInVaazOrUnholyPrison(class_3222 player) {
        // The mode check runs first, so the dimension lookup is skipped for other modes.
        if (player.field_13974.method_14257() != class_1934.field_9215) {
            return false;
        }

        class_2960 dimensionId = player.method_37908().method_27983().method_29177();
        return isVaazDimension(dimensionId) || isUnholyPrisonDimension(dimensionId);
    }

    public static boolean shouldBlockVaazEntityInteraction(class_1297 entity) {
        // Matches the entity type's full registry id string, namespace included, against the fixed
        // set.
        return BLOCKED_VAAZ_ENTITY_INTERACTIONS.contains(
            class_7923.field_41177.method_10221(entity.method_5864()).toString()
        );
    }

    /**
     * The caller must pass the full "namespace:path" string, since the set holds ids in that form.
     */
    public static boolean shouldBlockVaazBlockInteraction(String blockId) {
        return BLOCKED_VAAZ_BLOCK_INTERACTIONS.contains(blockId);
    }

    public static boolean canUseArmorInAirInVaaz(class_1799 stack) {
        // True whenever the stack's item is an instance of class_1738, regardless of dimension.
        return stack.method_7909() instanceof class_1738;
    }

    /**
     * Checks run in order: a non-player attacker is never cancelled, the target dummy is exempt,
     * and assault dimensions are exempt even though they count as Vaaz. Otherwise a survival
     * player in another Vaaz dimension is cancelled. Example: a survival player in vaaz_past
     * hitting an armor stand gives true.
     */
    public static boolean shouldCancelPlayerDamage(class_1282 source, class_1297 target) {
        if (!(source.method_5529() instanceof class_3222 player)) {
            return false;
        }

        if (TARGET_DUMMY_IDENTIFIER.equals(class_7923.field_41177.method_10221(target.method_5864()))) {
            return false;
        }

        if (isSurvivalPlayerInVaazAssault(player)) {
            return false;
        }

        return isSurvivalPlayerInVaaz(player);
    }
}
