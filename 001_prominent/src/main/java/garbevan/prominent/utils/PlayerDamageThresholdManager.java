/*
 * Tracks how much damage each player deals over a short rolling window of server ticks, and once
 * that windowed sum reaches a threshold it schedules a delayed hit on that player with a custom
 * damage type. recordDamageDealt adds samples to a per-player deque and keeps a cached running
 * total beside it. The end-of-tick callback advances the shared tick counter, applies hits that
 * are due, and every 20 ticks sweeps stale samples for all players. Disconnect and death events
 * wipe a player's entries. register must run first, because only its tick callback advances
 * currentServerTick and so lets samples age out.
 */
package garbevan.prominent.utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;

public final class PlayerDamageThresholdManager {
    /**
     * Registry key "prominent:tripped_and_fell", used both to build the source for scheduled hits
     * and to recognise it in isTrippedAndFellDamage.
     */
    public static final class_5321<class_8110> TRIPPED_AND_FELL_DAMAGE = class_5321.method_29179(class_7924.field_42534, new class_2960("prominent", "tripped_and_fell"));

    private static final float DAMAGE_THRESHOLD = 60000.0f;
    /**
     * A sample expires only once it is more than 20 ticks older than the current tick, so it
     * counts for 21 ticks (ages 0 through 20).
     */
    private static final long DAMAGE_WINDOW_TICKS = 20L;
    /**
     * Together with MAX_DEATH_DELAY_TICKS this gives an inclusive 60..100 tick span for the
     * scheduled hit.
     */
    private static final int MIN_DEATH_DELAY_TICKS = 60;
    private static final int MAX_DEATH_DELAY_TICKS = 100;
    private static final float KILL_DAMAGE = 1.0E9f;

    /**
     * Samples per player, oldest first, so trimming only ever inspects the head.
     */
    private static final Map<UUID, ArrayDeque<DamageSample>> RECENT_DAMAGE = new HashMap<>();
    /**
     * Cached sum of each player's deque, kept in step with it by trimExpiredDamage, so no sample
     * has to be summed twice.
     */
    private static final Map<UUID, Float> RECENT_TOTALS = new HashMap<>();
    /**
     * Player id to the absolute tick at which the hit is applied.
     */
    private static final Map<UUID, Long> PENDING_DEATHS = new HashMap<>();
    private static long currentServerTick;

    private static boolean registered;

    private PlayerDamageThresholdManager() {
    }

    public static void register() {
        // Keeps repeated calls from registering every handler a second time.
        if (registered) {
            return;
        }
        registered = true;

        ServerTickEvents.END_SERVER_TICK.register(PlayerDamageThresholdManager::tickServer);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> clearPlayerState(handler.method_32311().method_5667()));
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222 player) {
                clearPlayerState(player.method_5667());
            }
        });
    }

    public static void recordDamageDealt(class_3222 player, float amount) {
        if (player == null || amount <= 0) {
            return;
        }

        UUID playerId = player.method_5667();
        // When method_7337 is true, all state is dropped, including any hit already scheduled.
        if (player.method_7337()) {
            clearPlayerState(playerId);
            return;
        }

        // Once a hit is scheduled, further damage is ignored, so the schedule is never pushed
        // back.
        if (PENDING_DEATHS.containsKey(playerId)) {
            return;
        }

        ArrayDeque<DamageSample> damageWindow = RECENT_DAMAGE.computeIfAbsent(playerId, ignored -> new ArrayDeque<>());

        damageWindow.addLast(new DamageSample(currentServerTick, amount));

        // The cached total is read before trimming, and trimExpiredDamage subtracts expired
        // amounts. Example: 40000 at tick 100, then 30000 at tick 125; 125-100=25>20 drops the
        // first, so the total is 30000 and no hit is scheduled.
        float totalDamage = RECENT_TOTALS.getOrDefault(playerId, 0.0f) + amount;
        totalDamage = trimExpiredDamage(damageWindow, totalDamage, currentServerTick);

        // Too much damage dealt within the window schedules a delayed death
        if (totalDamage >= DAMAGE_THRESHOLD) {
            scheduleDeath(player);
            clearDamageWindow(playerId);
            return;
        }

        // Only totals below the threshold are stored; reaching it clears the window instead.
        RECENT_TOTALS.put(playerId, totalDamage);
    }

    public static boolean isTrippedAndFellDamage(class_1282 source) {
        return source.method_49708(TRIPPED_AND_FELL_DAMAGE);
    }

    private static void tickServer(MinecraftServer server) {
        currentServerTick++;

        processPendingDeaths(server);

        // Sweep runs on ticks 20, 40, 60 and so on.
        if (currentServerTick % DAMAGE_WINDOW_TICKS == 0L) {
            cleanupExpiredDamageWindows();
        }
    }

    private static void processPendingDeaths(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Long>> iterator = PENDING_DEATHS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            UUID playerId = entry.getKey();
            long scheduledTick = entry.getValue();

            class_3222 player = server.method_3760().method_14602(playerId);
            // Entries for players no longer found by id are discarded together with their damage
            // window.
            if (player == null) {
                clearDamageWindow(playerId);
                iterator.remove();
                continue;
            }

            if (!player.method_5805()) {
                clearDamageWindow(playerId);
                iterator.remove();
                continue;
            }

            if (player.method_7337()) {
                clearDamageWindow(playerId);
                iterator.remove();
                continue;
            }

            // Not yet due; the entry stays for later ticks.
            if (currentServerTick < scheduledTick) {
                continue;
            }

            // Removed through the iterator before the hit, so the entry can never fire a second
            // time.
            iterator.remove();
            player.method_5643(player.method_48923().method_48795(TRIPPED_AND_FELL_DAMAGE), KILL_DAMAGE);
        }
    }

    private static void scheduleDeath(class_3222 player) {
        // 100-60+1 = 41, and method_43048's result is added to the 60-tick minimum.
        int delayRange = (MAX_DEATH_DELAY_TICKS - MIN_DEATH_DELAY_TICKS) + 1;
        long delay = MIN_DEATH_DELAY_TICKS + player.method_6051().method_43048(delayRange);
        // Stored as an absolute tick, compared against currentServerTick in processPendingDeaths.
        PENDING_DEATHS.put(player.method_5667(), currentServerTick + delay);
    }

    /**
     * Lets players who stopped dealing damage lose their entries, since recordDamageDealt trims
     * only the player it is called for.
     */
    private static void cleanupExpiredDamageWindows() {
        Iterator<Map.Entry<UUID, ArrayDeque<DamageSample>>> iterator = RECENT_DAMAGE.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, ArrayDeque<DamageSample>> entry = iterator.next();
            UUID playerId = entry.getKey();
            ArrayDeque<DamageSample> damageWindow = entry.getValue();

            float totalDamage = RECENT_TOTALS.getOrDefault(playerId, 0.0f);
            totalDamage = trimExpiredDamage(damageWindow, totalDamage, currentServerTick);

            if (damageWindow.isEmpty()) {
                iterator.remove();
                RECENT_TOTALS.remove(playerId);
                continue;
            }

            RECENT_TOTALS.put(playerId, totalDamage);
        }
    }

    private static float trimExpiredDamage(ArrayDeque<DamageSample> damageWindow, float totalDamage, long tick) {
        // Strict greater-than: a sample from tick 100 still counts at tick 120 and is removed at
        // 121.
        while (!damageWindow.isEmpty() && tick - damageWindow.peekFirst().tick() > DAMAGE_WINDOW_TICKS) {
            totalDamage -= damageWindow.removeFirst().amount();
        }

        // An empty window returns exactly zero, discarding any float residue left after the
        // subtractions.
        if (damageWindow.isEmpty()) {
            return 0.0f;
        }

        // Clamps small negative values that float subtraction can produce.
        return Math.max(0.0f, totalDamage);
    }

    /**
     * Full reset, unlike clearDamageWindow, which leaves a scheduled hit in place.
     */
    private static void clearPlayerState(UUID playerId) {
        clearDamageWindow(playerId);
        PENDING_DEATHS.remove(playerId);
    }

    private static void clearDamageWindow(UUID playerId) {
        RECENT_DAMAGE.remove(playerId);
        RECENT_TOTALS.remove(playerId);
    }

    private record DamageSample(long tick, float amount) {
    }
}
