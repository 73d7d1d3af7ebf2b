/*
 * Enforces per-dimension movement rules on every online player at the end of each server tick.
 * register hooks tickServer into the tick event. For each player, isFlightRestricted checks the
 * configured list of dimensions; when it applies, two ability flags are cleared and method_23670
 * is called if method_6128 reports true. syncMovementSpeedCap then runs in every case. The speed
 * cap is a single attribute modifier keyed by a fixed UUID, so each tick can read it back, recover
 * the uncapped speed, and replace or remove it. Both the flight list and the speed limits come
 * from ProminentLoader.Config, and a null config turns both off.
 */
package garbevan.prominent.utils;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.ServerConfig;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5135;
import net.minecraft.server.MinecraftServer;

public final class DimensionMobilityManager {
    /**
     * Fixed id that lets each tick find, compare and remove the cap modifier it added earlier,
     * instead of stacking a new one.
     */
    private static final UUID SPEED_CAP_MODIFIER_ID =
            UUID.fromString("c48f7469-6819-4b3e-9307-3d60d08ff7e1");
    /**
     * Default base value of the movement speed attribute, read once when the class loads;
     * max_speed values multiply this value, not the player's current speed.
     */
    private static final double DEFAULT_PLAYER_MOVEMENT_SPEED =
            class_5135.method_26873(class_1299.field_6097).method_26864(class_5134.field_23719);
    /**
     * Tolerance for double comparisons, so rounding noise neither re-adds an unchanged modifier
     * nor applies a cap right at the limit.
     */
    private static final double EPSILON = 0.000001;

    private DimensionMobilityManager() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DimensionMobilityManager::tickServer);
    }

    /**
     * Flight handling happens only in restricted dimensions, but the speed cap is synced in every
     * dimension, so a cap is removed once the player is somewhere without a limit.
     */
    private static void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            boolean flightRestricted = isFlightRestricted(player);

            if (flightRestricted) {
                syncCreativeFlightRestriction(player);
                syncFallFlyingRestriction(player);
            }

            syncMovementSpeedCap(player);
        }
    }

    /**
     * Sets both ability flags to false and calls method_7355 only when at least one flag actually
     * changed, so an already restricted player does not trigger it every tick.
     */
    private static void syncCreativeFlightRestriction(class_3222 player) {
        boolean changed = false;

        if (player.method_31549().field_7478) {
            player.method_31549().field_7478 = false;
            changed = true;
        }

        if (player.method_31549().field_7479) {
            player.method_31549().field_7479 = false;
            changed = true;
        }

        if (changed) {
            player.method_7355();
        }
    }

    private static void syncFallFlyingRestriction(class_3222 player) {
        if (player.method_6128()) {
            player.method_23670();
        }
    }

    /**
     * Keeps movement speed at or below DEFAULT_PLAYER_MOVEMENT_SPEED times the dimension's
     * max_speed by means of one multiplicative modifier. The modifier is removed when method_7337
     * or method_7325 is true, when the dimension has no limit or a non-positive one, or when the
     * uncapped speed is already within the limit.
     */
    private static void syncMovementSpeedCap(class_3222 player) {
        class_1324 movementSpeed = player.method_5996(class_5134.field_23719);
        if (movementSpeed == null) {
            return;
        }

        if (player.method_7337() || player.method_7325()) {
            removeSpeedCapModifier(movementSpeed);
            return;
        }

        ServerConfig.DimensionSpeedLimit configuredLimit = getSpeedLimitFor(player.method_37908().method_27983().method_29177());
        // A max_speed of zero or less means no cap, not a full stop.
        if (configuredLimit == null || configuredLimit.max_speed <= 0.0F) {
            removeSpeedCapModifier(movementSpeed);
            return;
        }

        // Measured without the cap, so the previous tick's modifier does not feed back into the
        // new value.
        double uncappedSpeed = getSpeedWithoutCap(movementSpeed);
        double maxAllowedSpeed = DEFAULT_PLAYER_MOVEMENT_SPEED * configuredLimit.max_speed;

        // Non-positive speeds are skipped as well, since the ratio below would be meaningless or
        // divide by zero.
        if (uncappedSpeed <= 0.0 || uncappedSpeed <= maxAllowedSpeed + EPSILON) {
            removeSpeedCapModifier(movementSpeed);
            return;
        }

        // Multiplier that scales the uncapped speed down to the allowed maximum
        double requiredModifierValue = maxAllowedSpeed / uncappedSpeed - 1.0;
        // Example: if the default speed is 0.1 and max_speed is 1.5, the maximum is 0.15. With an
        // uncapped speed of 0.2, the value is 0.15 / 0.2 - 1 = -0.25, and the factor 1 + (-0.25)
        // scales 0.2 down to 0.15.
        class_1322 existingModifier = movementSpeed.method_6199(SPEED_CAP_MODIFIER_ID);
        // An equal modifier is left in place, so the attribute is not rebuilt every tick.
        if (existingModifier != null && Math.abs(existingModifier.method_6186() - requiredModifierValue) <= EPSILON) {
            return;
        }

        // Clears the stale modifier first, so only one cap with this UUID is ever present.
        removeSpeedCapModifier(movementSpeed);
        movementSpeed.method_26835(new class_1322(
                SPEED_CAP_MODIFIER_ID,
                "Prominent dimension speed cap",
                requiredModifierValue,
                class_1322.class_1323.field_6331
        ));
    }

    // Speed the player would have if the cap modifier were not applied
    private static double getSpeedWithoutCap(class_1324 movementSpeed) {
        class_1322 modifier = movementSpeed.method_6199(SPEED_CAP_MODIFIER_ID);
        if (modifier == null) {
            return movementSpeed.method_6194();
        }

        // Undoes the multiplication: with a modifier of -0.25 and a current value of 0.15, 0.15 /
        // 0.75 gives back 0.2.
        double modifierScale = 1.0 + modifier.method_6186();
        // A modifier of -1 gives a scale of zero; the current value is returned as-is instead of
        // dividing by zero.
        if (Math.abs(modifierScale) <= EPSILON) {
            return movementSpeed.method_6194();
        }

        return movementSpeed.method_6194() / modifierScale;
    }

    /**
     * Checks first, so the call does nothing when no cap is present.
     */
    private static void removeSpeedCapModifier(class_1324 movementSpeed) {
        if (movementSpeed.method_6199(SPEED_CAP_MODIFIER_ID) != null) {
            movementSpeed.method_6200(SPEED_CAP_MODIFIER_ID);
        }
    }

    private static boolean isFlightDisabledIn(class_2960 dimensionId) {
        ServerConfig config = ProminentLoader.Config;
        if (config == null) {
            return false;
        }

        return containsDimension(config.creative_flight_disabled_dimensions, dimensionId);
    }

    /**
     * Returns false for a null player, when method_7337 or method_7325 is true, or when there is
     * no world. Otherwise the dimension must be listed in creative_flight_disabled_dimensions.
     */
    public static boolean isFlightRestricted(class_1657 player) {
        if (player == null || player.method_7337() || player.method_7325() || player.method_37908() == null) {
            return false;
        }

        return isFlightDisabledIn(player.method_37908().method_27983().method_29177());
    }

    /**
     * Converts the id with VaazDimensionUtils.configDimensionId and returns the first entry whose
     * dimension string equals it. Null entries are skipped, and later duplicates are never
     * reached.
     */
    private static ServerConfig.DimensionSpeedLimit getSpeedLimitFor(class_2960 dimensionId) {
        ServerConfig config = ProminentLoader.Config;
        if (config == null || config.dimension_speed_limits == null || config.dimension_speed_limits.isEmpty()) {
            return null;
        }

        String dimension = VaazDimensionUtils.configDimensionId(dimensionId);
        for (ServerConfig.DimensionSpeedLimit limit : config.dimension_speed_limits) {
            if (limit != null && dimension.equals(limit.dimension)) {
                return limit;
            }
        }

        return null;
    }

    /**
     * Exact string match against the converted id; a missing or empty list means no dimension is
     * restricted.
     */
    private static boolean containsDimension(List<String> configuredDimensions, class_2960 dimensionId) {
        if (configuredDimensions == null || configuredDimensions.isEmpty()) {
            return false;
        }

        String dimension = VaazDimensionUtils.configDimensionId(dimensionId);
        for (String configuredDimension : configuredDimensions) {
            if (dimension.equals(configuredDimension)) {
                return true;
            }
        }

        return false;
    }
}
