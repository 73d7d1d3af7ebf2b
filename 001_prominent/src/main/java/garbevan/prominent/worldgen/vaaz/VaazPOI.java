/*
 * Fixed constants shared by Vaaz code: three dimension registry keys in the prominent namespace,
 * spawn positions with yaw and pitch for the tavern and the gate, and two NPC positions.
 * VaazGateArrival reads the gate position and rotation for both its same-world and cross-world
 * moves.
 */
package garbevan.prominent.worldgen.vaaz;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class VaazPOI {
    // Scoped dimension registry keys for VAAZ
    public static final class_5321<class_1937> PHASE_1_VAAZ =
        class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "vaaz_past"));

    public static final class_5321<class_1937> PHASE_2_VAAZ =
        class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "vaaz_present"));

    public static final class_5321<class_1937> ASSAULT_PHASE_VAAZ =
        class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "vaaz_assault"));

    // Shared POI coordinates and spawn rotations
    public static final class_243 LOCATION_TAVERN_SPAWN = new class_243(410.143, 29, 1084.357);
    public static final float TAVERN_SPAWN_YAW = 52.5f;
    public static final float TAVERN_SPAWN_PITCH = 2.5f;
    /**
     * Half-block x and z place the arrival at a block centre; for example, 362.5 is the middle of
     * block 362.
     */
    public static final class_243 LOCATION_GATE_SPAWN = new class_243(362.5, 37, 1106.5);
    public static final float GATE_SPAWN_YAW = 180f;
    /**
     * A pitch of 0 looks level, so the player arrives facing along the yaw of 180.
     */
    public static final float GATE_SPAWN_PITCH = 0f;
    public static final class_243 NPC_RADIN_TUTORIAL_LOCATION = new class_243(438.6, 39 , 1071.3);
    public static final class_243 NPC_SKELLAK_THRONE_ROOM_LOCATION = new class_243(362, 48, 997);
}
