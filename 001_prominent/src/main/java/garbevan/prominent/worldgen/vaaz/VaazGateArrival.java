/*
 * Moves a player to the gate spawn point and rotation from VaazPOI, then sends the entering
 * animation built from the current EnteringAnimationConfig. If the player's current world is the
 * target, method_14363 on field_13987 repositions them in place; otherwise
 * FabricDimensions.teleport carries them across with a zero-velocity target.
 */
package garbevan.prominent.worldgen.vaaz;

import garbevan.prominent.config.EnteringAnimationConfig;
import garbevan.prominent.network.ProminentNetworking;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

public final class VaazGateArrival {
    private VaazGateArrival() {
    }

    public static void teleportToGate(class_3222 player, class_3218 world) {
        // A null player or world makes the call a no-op, so no animation is sent either.
        if (player == null || world == null) return;

        // Reference comparison: only the same world object takes the in-place branch.
        if (player.method_37908() == world) {
            player.field_13987.method_14363(
                VaazPOI.LOCATION_GATE_SPAWN.field_1352,
                VaazPOI.LOCATION_GATE_SPAWN.field_1351,
                VaazPOI.LOCATION_GATE_SPAWN.field_1350,
                VaazPOI.GATE_SPAWN_YAW,
                VaazPOI.GATE_SPAWN_PITCH
            );
        } else {
            FabricDimensions.teleport(
                player,
                world,
                new class_5454(VaazPOI.LOCATION_GATE_SPAWN, class_243.field_1353, VaazPOI.GATE_SPAWN_YAW, VaazPOI.GATE_SPAWN_PITCH)
            );
        }
        // Runs after both branches, so every gate arrival shows the animation.
        sendAnimation(player);
    }

    public static void sendAnimation(class_3222 player) {
        // Also callable without a teleport; the packet goes through field_13987, so a missing one
        // skips sending.
        if (player == null || player.field_13987 == null) return;
        ProminentNetworking.sendVaazEnteringAnimation(player.field_13987, EnteringAnimationConfig.get());
    }
}
