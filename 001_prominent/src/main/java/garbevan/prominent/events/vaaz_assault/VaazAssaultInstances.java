/*
 * Tracks per-owner Vaaz assault instances in two static maps, one keyed by instance UUID and one
 * by owner key (a party or a single player), and decides which instance world a player should
 * enter. register hooks four server events. Server start restores saved instances. Each end tick
 * advances instances, closes finished ones and runs delayed migrations. Player join schedules a
 * move out of the static assault world. Server stop clears every static map and the flush flag.
 * Saving writes every live instance from BY_UUID into one overworld record, which is read back
 * only once, at start.
 */
package garbevan.prominent.events.vaaz_assault;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;
import garbevan.prominent.utils.VaazDimensionUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

public final class VaazAssaultInstances {
    private static final String SAVE_ID = "prominent_vaaz_assault_instances";
    private static final String OWNER_KEY_PARTY_PREFIX = "party:";
    private static final String OWNER_KEY_PLAYER_PREFIX = "player:";
    /**
     * Countdown consumed by tickPendingMigrations: a value of 2 goes to 1, then to 0, and the
     * player is moved on the third server tick after joining.
     */
    private static final int SUMMON_DELAY_TICKS = 2;

    /**
     * Insertion order is kept, so lookups scan instances oldest first and the first match wins;
     * saves also write in that order.
     */
    private static final Map<UUID, VaazAssaultInstance> BY_UUID = new LinkedHashMap<>();
    /**
     * Holds at most one instance UUID per owner key; createInstance and closeInstance keep it in
     * step with BY_UUID.
     */
    private static final Map<String, UUID> BY_OWNER = new HashMap<>();
    private static final Map<UUID, Integer> PENDING_MIGRATIONS = new HashMap<>();
    /**
     * Set on the first instance creation and reset on server stop, so the static world is flushed
     * at most once per server run.
     */
    private static boolean staticWorldFlushed;
    private static boolean registered;

    private VaazAssaultInstances() {}

    public static void register() {
        // Guards against adding the event handlers twice, which would double every tick and
        // restore.
        if (registered) {
            return;
        }
        registered = true;
        ServerLifecycleEvents.SERVER_STARTED.register(VaazAssaultInstances::restoreInstances);
        ServerTickEvents.END_SERVER_TICK.register(VaazAssaultInstances::tickServer);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onPlayerJoin(handler.method_32311()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            BY_UUID.clear();
            BY_OWNER.clear();
            PENDING_MIGRATIONS.clear();
            staticWorldFlushed = false;
        });
    }

    @Nullable
    public static class_3218 resolveWorldForEntry(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }
        for (VaazAssaultInstance instance : BY_UUID.values()) {
            if (instance.isUnfinishedParticipant(player.method_5667())) {
                return instance.world();
            }
        }

        String ownerKey = ownerKeyFor(player);
        UUID existingUuid = BY_OWNER.get(ownerKey);
        if (existingUuid != null) {
            VaazAssaultInstance existing = BY_UUID.get(existingUuid);
            if (existing != null) {
                // Example: a party's instance has already defeated Amagul and a member who has not
                // joins. That member gets a separate instance under "player:<uuid>", and the
                // party's instance is left as it is.
                if (existing.isAmagulDefeated() && !VaazAssaultQuest.hasDefeatedAmagul(player)) {
                    return createInstance(server, OWNER_KEY_PLAYER_PREFIX + player.method_5667(), player);
                }
                existing.addParticipant(player.method_5667());
                markRegistryDirty(server);
                return existing.world();
            }
        }

        return createInstance(server, ownerKey, player);
    }

    @Nullable
    private static class_3218 createInstance(MinecraftServer server, String ownerKey, class_3222 player) {
        UUID stale = BY_OWNER.get(ownerKey);
        if (stale != null) {
            closeInstance(server, stale);
        }

        try {
            flushStaticAssaultWorldOnce(server);
            VaazAssaultInstance instance = VaazAssaultInstance.create(server, UUID.randomUUID(), ownerKey);
            BY_UUID.put(instance.instanceUuid, instance);
            BY_OWNER.put(ownerKey, instance.instanceUuid);
            instance.addParticipant(player.method_5667());
            markRegistryDirty(server);
            return instance.world();
        } catch (Exception e) {
            ProminentLoader.LOGGER.error("Failed to create Vaaz assault instance for {}", ownerKey, e);
            return null;
        }
    }

    @Nullable
    public static class_2960 worldIdForUnfinishedParticipant(UUID playerId) {
        for (VaazAssaultInstance instance : BY_UUID.values()) {
            if (instance.isUnfinishedParticipant(playerId)) {
                return instance.worldId;
            }
        }
        return null;
    }

    @Nullable
    public static VaazAssaultInstance byWorld(class_1937 world) {
        class_2960 dimensionId = world.method_27983().method_29177();
        if (!VaazDimensionUtils.isVaazAssaultInstanceDimension(dimensionId)) {
            return null;
        }
        try {
            return BY_UUID.get(VaazAssaultInstance.uuidFromWorldPath(dimensionId.method_12832()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Does nothing when the player's current world is not a registered instance.
     */
    public static void onParticipantCompleted(class_3222 player) {
        VaazAssaultInstance instance = byWorld(player.method_37908());
        if (instance == null) {
            return;
        }
        instance.markCompleted(player.method_5667());
        if (player.method_5682() != null) {
            markRegistryDirty(player.method_5682());
        }
    }

    private static void tickServer(MinecraftServer server) {
        // Migrations run before the empty check so that pending moves are handled even when no
        // instances exist.
        tickPendingMigrations(server);

        if (BY_UUID.isEmpty()) {
            return;
        }

        // Instances are collected first and closed after the loop because closeInstance removes
        // from BY_UUID. Removing inside the loop would throw ConcurrentModificationException.
        List<UUID> toClose = new ArrayList<>();
        for (VaazAssaultInstance instance : BY_UUID.values()) {
            instance.tick();
            if (instance.shouldClose()) {
                toClose.add(instance.instanceUuid);
            }
        }

        for (UUID instanceUuid : toClose) {
            closeInstance(server, instanceUuid);
        }
    }

    private static void closeInstance(MinecraftServer server, UUID instanceUuid) {
        VaazAssaultInstance instance = BY_UUID.remove(instanceUuid);
        if (instance == null) {
            return;
        }
        // The two-argument remove unlinks the owner only if the key still points at this UUID, so
        // a newer instance for the same owner stays mapped.
        BY_OWNER.remove(instance.ownerKey, instanceUuid);
        try {
            // If close fails, the error is logged, but the instance stays removed and the registry
            // is still marked dirty.
            instance.close(server);
        } catch (Exception e) {
            ProminentLoader.LOGGER.error("Failed to close Vaaz assault instance {}", instanceUuid, e);
        }
        markRegistryDirty(server);
    }

    private static void onPlayerJoin(class_3222 player) {
        // Only players logging into the static assault world while the event is active are queued.
        if (!player.method_37908().method_27983().equals(VaazPOI.ASSAULT_PHASE_VAAZ)) {
            return;
        }
        if (!VaazAssaultQuest.isEventActive(player)) {
            return;
        }
        // Players logging into the static assault world are moved to an instance a few ticks later
        PENDING_MIGRATIONS.put(player.method_5667(), SUMMON_DELAY_TICKS);
    }

    private static void tickPendingMigrations(MinecraftServer server) {
        if (PENDING_MIGRATIONS.isEmpty()) {
            return;
        }
        var it = PENDING_MIGRATIONS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            if (entry.getValue() > 0) {
                entry.setValue(entry.getValue() - 1);
                continue;
            }
            // The entry is removed through the iterator before the lookup. A player who went
            // offline or left the static world is dropped without being moved.
            it.remove();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player != null && player.method_37908().method_27983().equals(VaazPOI.ASSAULT_PHASE_VAAZ)) {
                FlamebornCallSpell.teleportToAssault(player, false);
            }
        }
    }

    private static String ownerKeyFor(class_3222 player) {
        // Party membership takes priority, so all members of a party share one owner key and one
        // instance.
        IServerPartyAPI party = OpenPACServerAPI.get(player.field_13995).getPartyManager().getPartyByMember(player.method_5667());
        return party != null ? OWNER_KEY_PARTY_PREFIX + party.getId() : OWNER_KEY_PLAYER_PREFIX + player.method_5667();
    }

    private static void flushStaticAssaultWorldOnce(MinecraftServer server) {
        if (staticWorldFlushed) {
            return;
        }
        // The flag is set before the world lookup, so a missing world or a failed flush is not
        // retried this run.
        staticWorldFlushed = true;
        class_3218 staticWorld = server.method_3847(VaazPOI.ASSAULT_PHASE_VAAZ);
        if (staticWorld == null) {
            return;
        }
        try {
            staticWorld.method_14176(null, true, false);
        } catch (Exception e) {
            ProminentLoader.LOGGER.warn("Could not flush static Vaaz assault world before templating", e);
        }
    }

    private static void restoreInstances(MinecraftServer server) {
        RegistryState state = registryState(server);
        // takePendingRestore hands the loaded list out only once. Instances that fail to restore
        // are logged and skipped, and because saving writes from BY_UUID, they are gone from the
        // next save.
        class_2499 pending = state.takePendingRestore();
        if (pending == null) {
            return;
        }

        for (int i = 0; i < pending.size(); i++) {
            class_2487 nbt = pending.method_10602(i);
            try {
                VaazAssaultInstance instance = VaazAssaultInstance.restore(server, nbt);
                BY_UUID.put(instance.instanceUuid, instance);
                BY_OWNER.put(instance.ownerKey, instance.instanceUuid);
            } catch (Exception e) {
                ProminentLoader.LOGGER.error("Failed to restore Vaaz assault instance, dropping it", e);
            }
        }
    }

    private static void markRegistryDirty(MinecraftServer server) {
        registryState(server).method_80();
    }

    private static RegistryState registryState(MinecraftServer server) {
        // Stored under SAVE_ID in the persistent state of the server's overworld, and created
        // empty through the constructor when nothing was saved.
        return server.method_30002().method_17983().method_17924(RegistryState::fromNbt, RegistryState::new, SAVE_ID);
    }

    /**
     * Holds no instances of its own. Loading only stashes the saved list for restoreInstances, and
     * saving serializes whatever BY_UUID holds at that moment.
     */
    private static final class RegistryState extends class_18 {
        @Nullable
        private class_2499 pendingRestore;

        private static RegistryState fromNbt(class_2487 nbt) {
            RegistryState state = new RegistryState();
            state.pendingRestore = nbt.method_10554("instances", 10);
            return state;
        }

        @Nullable
        private class_2499 takePendingRestore() {
            class_2499 pending = pendingRestore;
            pendingRestore = null;
            return pending;
        }

        @Override
        public class_2487 method_75(class_2487 nbt) {
            class_2499 list = new class_2499();
            for (VaazAssaultInstance instance : BY_UUID.values()) {
                list.add(instance.writeNbt());
            }
            nbt.method_10566("instances", list);
            return nbt;
        }

        @Override
        public boolean method_79() {
            // Returns true unconditionally instead of tracking marks.
            return true;
        }
    }
}
