/*
 * Looks up advancements by id through the player's server and reads or completes the player's
 * progress on them. Both methods do nothing when the server or the advancement is missing, so an
 * unknown id yields false or no grant.
 */
package garbevan.prominent.utils;

import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Shared server-side advancement helpers for Prominent systems.
 */
public class AdvancementUtils {

    /**
     * Checks whether a player has completed an advancement.
     *
     * @return true when the advancement exists and is done for the player
     */
    public static boolean hasAdvancement(class_3222 player, class_2960 id) {
        MinecraftServer server = player.method_5682();
        // Without a server there is no advancement table to query.
        if (server == null)
            return false;
        class_161 advancement = server.method_3851().method_12896(id);
        if (advancement == null)
            return false;
        return player.method_14236().method_12882(advancement).method_740();
    }

    /**
     * Grants every criterion for an advancement, saves the tracker and notifies the player.
     *
     * @param id advancement identifier
     */
    public static void grantAdvancement(class_3222 player, class_2960 id) {
        MinecraftServer server = player.method_5682();
        if (server == null)
            return;

        class_161 advancement = server.method_3851().method_12896(id);
        if (advancement == null)
            return;

        class_2985 tracker = player.method_14236();
        class_167 progress = tracker.method_12882(advancement);
        // An already finished advancement returns early, skipping the save and the update sent to
        // the player.
        if (progress.method_740())
            return;

        // Grants each criterion name the progress reports, which completes the advancement.
        for (String criterion : progress.method_731()) {
            tracker.method_12878(advancement, criterion);
        }

        // The tracker is saved and then the update is sent, so the player sees the completion
        // without waiting.
        tracker.method_12890();
        tracker.method_12876(player);
    }
}
