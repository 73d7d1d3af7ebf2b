package garbevan.prominent.dialogue;

import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominentbase.data.dialogue.DefaultDialogues;
import garbevan.prominentbase.data.dialogue.DialogueConditions;
import garbevan.prominentbase.data.dialogue.DialogueTriggers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/**
 * Directions helper for the Vaaz guard job: a guard can point the player at any
 * {@link GuardLocation} listed here. Selecting one places a marker and tracked quest pointing at it;
 * the marker clears itself when the player walks close enough, disconnects, or the unmark trigger fires.
 */
public final class GuardDirections {

    /** Job key of the guard NPC whose default dialogue is bound to the directions dialogue. */
    private static final String GUARD_TITLE_KEY = "npc.vaaz.guard.job";
    private static final class_2960 GUARD_DIALOGUE_ID = new class_2960("prominent", "guard");
    private static final class_2960 UNMARK_TRIGGER = new class_2960("prominent", "guard_unmark");
    private static final class_2960 HAS_MARKER_CONDITION = new class_2960("prominent", "has_guard_marker");
    private static final String MARKER_ICON = "default";

    /** One location the guard knows the way to. */
    private record GuardLocation(String key, @Nullable class_243 pos) {
        GuardLocation(String key, double x, double y, double z) {
            this(key, new class_243(x, y, z));
        }

        String labelKey() {
            return "dialogue.guard.loc." + key;
        }

        @Nullable
        public class_243 pos() {
            return pos;
        }
    }

    /** Every location the guard can give directions to, with its coordinates. */
    private static final List<GuardLocation> LOCATIONS = List.of(
        new GuardLocation("armorer", 298.5, 33.5, 1029.5),
        new GuardLocation("armory", 370.5, 33.5, 938.5),
        new GuardLocation("barracks", 331.5, 38.5, 952.5),
        new GuardLocation("blacksmith", 306.5, 33.5, 1009.5),
        new GuardLocation("brewery", 415.5, 47.5, 1083.5),
        new GuardLocation("community_campfire", 316.5, 45.5, 1099.5),
        new GuardLocation("dark_arts_vendor", 303.5, 41.5, 1066.5),
        new GuardLocation("engineering_lounge", 315.5, 33.5, 1042.5),
        new GuardLocation("great_kitchen", 357.5, 36.5, 933.5),
        new GuardLocation("guild_hall", 320.5, 41.5, 991.5),
        new GuardLocation("historian", 430.5, 45.5, 951.5),
        new GuardLocation("jeweler", 344.5, 34.5, 1095.5),
        new GuardLocation("potion_shop", 304.5, 41.5, 975.5),
        new GuardLocation("property_manager", 334.5, 33.5, 1069.5),
        new GuardLocation("runemaster_shop", 285.5, 36.5, 1037.5),
        new GuardLocation("tavern", 407.5, 29.5, 1086.5),
        new GuardLocation("throne_room", 362.5, 35.5, 986.5),
        new GuardLocation("training_zone", 437.5, 39.5, 1070.5),
        new GuardLocation("transmogrificator", 456.5, 39.5, 1014.5),
        new GuardLocation("treasury", 408.5, 40.5, 1024.5),
        new GuardLocation("underground_dungeon", 325.5, 29.5, 938.5)
    );

    /** Distance in blocks within which a marker counts as "reached." */
    private static final double ARRIVAL_RADIUS = 3.0;

    /** Compact per-player marker state. */
    private record ActiveMarker(class_243 pos, class_5321<class_1937> dimension) {}

    private static final Map<UUID, ActiveMarker> ACTIVE_MARKERS = new HashMap<>();

    private GuardDirections() {}

    /**
     * Registers a mark trigger per location with coordinates, the unmark trigger and the
     * has-marker condition, binds the guard job to its default dialogue, and starts the
     * disconnect cleanup and arrival-detection tick.
     */
    public static void register() {
        for (GuardLocation loc : LOCATIONS) {
            if (loc.pos() == null) continue;
            DialogueTriggers.register(
                new class_2960("prominent", "guard_mark/" + loc.key()),
                player -> mark(player, loc));
        }
        DialogueTriggers.register(UNMARK_TRIGGER, GuardDirections::clearMarker);
        DialogueConditions.register(HAS_MARKER_CONDITION,
            player -> ACTIVE_MARKERS.containsKey(player.method_5667()));

        DefaultDialogues.register(GUARD_TITLE_KEY, GUARD_DIALOGUE_ID);

        // Drop the marker if the player disconnects so we don't leak entries.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
            ACTIVE_MARKERS.remove(handler.method_32311().method_5667())
        );

        // Arrival check: if a marked player walks within ARRIVAL_RADIUS of their target,
        // clear the marker. Runs once per tick server-wide.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (ACTIVE_MARKERS.isEmpty()) return;
            for (class_3222 player : server.method_3760().method_14571()) {
                ActiveMarker marker = ACTIVE_MARKERS.get(player.method_5667());
                if (marker == null) continue;
                if (!player.method_37908().method_27983().equals(marker.dimension())) continue;
                if (player.method_5707(marker.pos()) <= ARRIVAL_RADIUS * ARRIVAL_RADIUS) {
                    clearMarker(player);
                }
            }
        });
    }

    private static void mark(class_3222 player, GuardLocation loc) {
        class_243 pos = loc.pos();
        ACTIVE_MARKERS.put(player.method_5667(), new ActiveMarker(pos, player.method_37908().method_27983()));
        String dimension = player.method_37908().method_27983().method_29177().toString();
        QuestData quest = QuestingAPI.buildQuest(class_2561.method_43471("prominent.guard_directions.title"));
        quest.addObjective(QuestingAPI.objective(
            class_2561.method_43469("prominent.guard_directions.objective", class_2561.method_43471(loc.labelKey())),
            false));
        quest.setTarget(pos.field_1352, pos.field_1351, pos.field_1350, dimension);
        quest.setPing(pos.field_1352, pos.field_1351, pos.field_1350, dimension, MARKER_ICON);
        QuestingAPI.sendQuestToPlayer(player, quest);
    }

    private static void clearMarker(class_3222 player) {
        if (ACTIVE_MARKERS.remove(player.method_5667()) != null) {
            QuestingAPI.clearQuestForPlayer(player);
        }
    }
}
