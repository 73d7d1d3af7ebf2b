/*
 * Plays the effects of a teleport on a server player. play first runs a sound looked up in the
 * registry by id, then applyManifestation adds two effects and plays a second, built-in sound at
 * the player's position. Either step can also be called alone, and each does nothing for a null
 * player.
 */
package garbevan.prominent.utils;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public final class HasturianTeleport {
    private static final class_2960 CURSE_DEATH_SOUND_ID = new class_2960("minecells", "curse_death");
    /**
     * Durations are in ticks; at 20 ticks per second, 80 is four seconds and 30 is one and a half
     * seconds.
     */
    private static final int DARKNESS_DURATION_TICKS = 80;
    private static final int SLOWNESS_DURATION_TICKS = 30;
    /**
     * Amplifiers start at zero, so 7 means level 8 and 1 means level 2.
     */
    private static final int SLOWNESS_AMPLIFIER = 7;
    private static final int DARKNESS_AMPLIFIER = 1;

    private HasturianTeleport() {
    }

    public static void play(class_3222 player) {
        playSound(player);
        applyManifestation(player);
    }

    public static void playSound(class_3222 player) {
        if (player == null) {
            return;
        }

        // The sound only plays if its registry entry exists
        class_7923.field_41172.method_17966(CURSE_DEATH_SOUND_ID).ifPresent(sound -> player.method_37908().method_8396(
                null,
                player.method_24515(),
                sound,
                class_3419.field_15248,
                1.0F,
                1.0F
        ));
    }

    public static void applyManifestation(class_3222 player) {
        if (player == null) {
            return;
        }

        // The three false flags turn off the ambient, particle and icon options of each effect
        // instance.
        player.method_6092(new class_1293(class_1294.field_38092, DARKNESS_DURATION_TICKS, DARKNESS_AMPLIFIER, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, SLOWNESS_DURATION_TICKS, SLOWNESS_AMPLIFIER, false, false, false));
        // A null first argument excludes no player, so the target hears it too; a pitch of 2.0
        // raises the sound.
        player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_38067,
                class_3419.field_15248,
                1.0F,
                2.0F
        );
    }
}
