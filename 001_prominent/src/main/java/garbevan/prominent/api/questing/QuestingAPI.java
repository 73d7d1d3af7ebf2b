/*
 * Runs server-side quests. Registered definitions are ticked in registration order for each online
 * player at the end of every server tick. Each tick opens a fresh QuestProgress per quest, starts
 * an inactive quest when its shouldStart agrees, calls tick and saves. On join, active quests get
 * onJoin right away, but the player is then held in a pending map, and no quest ticks for them
 * until they look or move away from their join pose. registerLifecycleHooks must run once for any
 * of this to happen.
 */
package garbevan.prominent.api.questing;

import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestObjective;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class QuestingAPI {
    /**
     * Insertion order fixes the order in which quests are joined and ticked.
     */
    private static final Map<class_2960, QuestDefinition> REGISTERED_QUESTS = new LinkedHashMap<>();
    /**
     * An entry is removed when the player first shows control, or when they disconnect, so players
     * who have left are not kept in the map.
     */
    private static final Map<UUID, PlayerActivation> PENDING_ACTIVATION = new HashMap<>();

    /**
     * Prevents the listeners from being registered twice, which would tick every quest twice per
     * server tick.
     */
    private static boolean lifecycleRegistered = false;

    private QuestingAPI() {
    }

    public static void registerLifecycleHooks() {
        if (lifecycleRegistered) {
            return;
        }

        ServerTickEvents.END_SERVER_TICK.register(QuestingAPI::tickServer);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onJoin(handler.method_32311()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> PENDING_ACTIVATION.remove(handler.method_32311().method_5667()));

        lifecycleRegistered = true;
    }

    /**
     * Quest ids must be unique; a second definition with the same id throws instead of replacing
     * the first.
     */
    public static void register(QuestDefinition definition) {
        class_2960 questId = definition.getId();
        if (REGISTERED_QUESTS.containsKey(questId)) {
            throw new IllegalStateException("Duplicate quest registration for " + questId);
        }
        REGISTERED_QUESTS.put(questId, definition);
    }

    /**
     * Each call returns a new snapshot; changes take effect only after save() on that same
     * instance.
     */
    public static QuestProgress getProgress(class_3222 player, class_2960 questId) {
        return QuestProgress.open(player, questId);
    }

    public static boolean isActive(class_3222 player, class_2960 questId) {
        return getProgress(player, questId).isActive();
    }

    public static QuestData buildQuest(class_2561 title) {
        return new QuestData(title);
    }

    public static QuestObjective objective(class_2561 text, boolean completed) {
        return new QuestObjective(text, completed);
    }

    public static void sendQuestToPlayer(class_3222 player, QuestData quest) {
        ProminentNetworking.updateActiveQuest(player.field_13987, quest);
    }

    public static void clearQuestForPlayer(class_3222 player) {
        ProminentNetworking.sendClearActiveQuest(player.field_13987);
    }

    /**
     * The pose is captured before the onJoin hooks run, so activation is measured from where the
     * player spawned in.
     */
    private static void onJoin(class_3222 player) {
        PENDING_ACTIVATION.put(player.method_5667(), PlayerActivation.capture(player));

        for (QuestDefinition definition : REGISTERED_QUESTS.values()) {
            QuestProgress progress = QuestProgress.open(player, definition.getId());
            if (!progress.isActive()) {
                continue;
            }
            definition.onJoin(player, progress);
            progress.save();
        }
    }

    private static void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayer(player);
        }
    }

    private static void tickPlayer(class_3222 player) {
        if (!isPlayerActivated(player)) {
            return;
        }

        for (QuestDefinition definition : REGISTERED_QUESTS.values()) {
            QuestProgress progress = QuestProgress.open(player, definition.getId());

            // reset() before start() wipes data left from an earlier run, so a restarted quest
            // begins at phase 0 with no objectives, timers or counters. onStarted and the first
            // tick both run in this same server tick.
            if (!progress.isActive()) {
                if (!definition.shouldStart(player, progress)) {
                    continue;
                }
                progress.reset();
                progress.start();
                definition.onStarted(player, progress);
            }

            definition.tick(player, progress);
            progress.save();
        }
    }

    /**
     * Players with no pending entry count as activated. That covers players who have already shown
     * control, and players who were online before the join hook was registered.
     */
    private static boolean isPlayerActivated(class_3222 player) {
        PlayerActivation pending = PENDING_ACTIVATION.get(player.method_5667());
        if (pending == null) {
            return true;
        }

        if (pending.hasTakenControl(player)) {
            PENDING_ACTIVATION.remove(player.method_5667());
            return true;
        }

        return false;
    }

    /**
     * Join pose compared against each tick until the player shows control.
     */
    private record PlayerActivation(float yaw, float pitch, double x, double y, double z) {
        private static final float LOOK_EPSILON = 0.05f;
        private static final double MOVE_EPSILON = 0.02d;

        static PlayerActivation capture(class_3222 player) {
            return new PlayerActivation(
                    player.method_36454(),
                    player.method_36455(),
                    player.method_23317(),
                    player.method_23318(),
                    player.method_23321()
            );
        }

        /**
         * Control counts as taken when yaw or pitch moves by more than 0.05, or when the squared
         * distance from the captured position exceeds 0.02 squared (0.0004), meaning a move of
         * more than 0.02.
         */
        boolean hasTakenControl(class_3222 player) {
            return Math.abs(player.method_36454() - yaw) > LOOK_EPSILON
                    || Math.abs(player.method_36455() - pitch) > LOOK_EPSILON
                    || player.method_5649(x, y, z) > MOVE_EPSILON * MOVE_EPSILON;
        }
    }
}
