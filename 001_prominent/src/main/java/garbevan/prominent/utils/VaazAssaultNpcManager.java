/*
 * Keeps a fixed set of named NPC spawn slots populated in each Vaaz assault instance dimension and
 * drives that dimension's boss music and player-count health scaling. Fabric event hooks feed
 * entity load, unload and death into per-world slot state, and the end-of-tick handler does player
 * tracking, music sync, rescaling and respawns for each assault world. Spawned entities are tagged
 * in custom data with their slot id and the encounter generation from VaazAssaultState. When a
 * generation advances, older tagged entities count as stale and are discarded on load or
 * discovery. `spawnRandomCultistAmbush` reuses the cultist definitions for one-off ambush spawns
 * that no slot tracks.
 */
package garbevan.prominent.utils;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.entity.AmagulEntity;
import garbevan.prominent.events.vaaz_assault.VaazAssaultQuest;
import garbevan.prominent.events.vaaz_assault.VaazAssaultState;
import garbevan.prominent.network.ProminentNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class VaazAssaultNpcManager {
    /**
     * Follow-range base value given to every non-Amagul NPC by applyFollowRangeOverride.
     */
    private static final double CULTIST_FOLLOW_RANGE = 12.0D;
    /**
     * Custom-data keys written by applyManagementData and markScaled. getManagedSlotId needs both
     * MANAGED_KEY and SLOT_KEY before it treats an entity as belonging to a slot.
     */
    private static final String MANAGED_KEY = "prominentVaazAssaultManaged";
    private static final String SLOT_KEY = "prominentVaazAssaultSlot";
    private static final String GENERATION_KEY = "prominentVaazAssaultGeneration";
    private static final String SCALED_KEY = "prominentVaazAssaultScaled";
    private static final String SHOULD_WANDER_KEY = "shouldWander";
    private static final String AMAGUL_SLOT_ID = "amagul";
    /**
     * Integer codes sent to clients through ProminentNetworking.sendVaazAssaultMusicState and
     * chosen per player in getMusicStateForPlayer.
     */
    private static final int MUSIC_STATE_NONE = 0;
    private static final int MUSIC_STATE_FORGED_OF_FLAME = 1;
    private static final int MUSIC_STATE_BATTLE_AT_MOUNTAINS_HEART = 2;
    /**
     * A cultist slot is not respawned while a counted player stands within this distance of its
     * spawn point. hasNearbyPlayer compares squared distances, so the limit works out to 4.0.
     */
    private static final double PLAYER_BLOCK_RANGE = 2.0D;
    /**
     * Half-width of the cube searched around a slot's spawn point when its tracked entity is lost,
     * giving a 256-block-wide box.
     */
    private static final double SLOT_RESOLVE_RANGE = 128.0D;
    /**
     * Fixed id, so the scaling modifier can be found and removed before a new one is added.
     * Without it, modifiers would pile up on every rescale.
     */
    private static final UUID PLAYER_COUNT_HEALTH_MODIFIER_ID = UUID.fromString("3f4a41f8-7c2d-4e55-9b7a-63f1c1e2a9d4");
    /**
     * Insertion-ordered, so per-world slot maps and the cultist pool follow registration order.
     * The map is filled by the static block at the end of the class, which runs after this field
     * is initialised because it comes later in the text.
     */
    private static final Map<String, SpawnDefinition> SLOT_DEFINITIONS = new LinkedHashMap<>();
    /**
     * Per-dimension runtime slot state, created lazily by getState and dropped by
     * onAssaultWorldClosed or when the server no longer has the world.
     */
    private static final Map<class_5321<class_1937>, WorldNpcState> WORLD_STATES = new HashMap<>();

    /**
     * Guards register so repeated calls do not add duplicate event listeners.
     */
    private static boolean registered;

    private VaazAssaultNpcManager() {
    }

    /**
     * Picks a random non-Amagul definition and spawns one entity of its type at `position`, facing
     * and aimed at `target`. Ambush entities get no slot or generation tags, so the slot logic
     * never tracks or respawns them. Every definition counts once, so types with more slots come
     * up more often: tricksters fill 6 of the 17 cultist slots. Returns null if the pool is empty,
     * the type is missing or not living, or adding the entity to the world fails.
     */
    @Nullable
    public static class_1309 spawnRandomCultistAmbush(class_3218 world, class_243 position, class_3222 target) {
        List<SpawnDefinition> cultistPool = getCultistPool();
        if (cultistPool.isEmpty()) {
            return null;
        }

        // Index drawn from world.field_9229.method_43048 over the pool size.
        SpawnDefinition definition = cultistPool.get(world.field_9229.method_43048(cultistPool.size()));
        class_1299<?> entityType = class_1299.method_5898(definition.entityId().toString()).orElse(null);
        if (entityType == null) {
            ProminentLoader.LOGGER.warn("Unable to find ambush cultist entity type {}", definition.entityId());
            return null;
        }

        class_1297 entity = entityType.method_5883(world);
        if (!(entity instanceof class_1309 livingEntity)) {
            ProminentLoader.LOGGER.warn("Ambush cultist entity type {} is not a living entity", definition.entityId());
            return null;
        }

        float yaw = getYawTowards(position, target.method_19538());
        livingEntity.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, 0.0F);
        applyWanderOverride(livingEntity, definition);
        applyFollowRangeOverride(livingEntity, definition);
        applyHealthOverride(livingEntity, definition, world);
        // Only ambushes inside an assault world are tagged for rescaling. Elsewhere
        // tickPlayerCountScaling would never visit them, so they skip the scaling too.
        if (isAssaultWorld(world)) {
            markScaled(livingEntity);
            applyPlayerCountScaling(livingEntity, getScalingPlayerCount(world));
        }
        CultistNames.applyRandomName(livingEntity, world.field_9229);

        // The entity is configured before it is added. On failure nothing was added, so the method
        // just logs and returns null.
        if (!world.method_8649(livingEntity)) {
            ProminentLoader.LOGGER.warn("Failed to spawn ambush cultist {} at {}", definition.entityId(), position);
            return null;
        }

        livingEntity.method_29505(target);
        if (livingEntity instanceof class_1308 mobEntity) {
            mobEntity.method_5980(target);
        }

        return livingEntity;
    }

    /**
     * Hooks ticking, load, unload and death events; the `registered` flag makes repeat calls do
     * nothing. Every handler first checks isAssaultWorld, so other dimensions are ignored.
     */
    public static void register() {
        if (registered) {
            return;
        }

        registered = true;

        ServerTickEvents.END_SERVER_TICK.register(VaazAssaultNpcManager::tickServer);

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!(entity instanceof class_1309 livingEntity) || !isAssaultWorld(world)) {
                return;
            }

            // A loaded entity from an older encounter generation, or a duplicate of a slot another
            // living entity already holds, is removed at once instead of being adopted.
            if (isStaleManagedEntity(world, livingEntity)) {
                livingEntity.method_31472();
                return;
            }

            registerLoadedEntity(livingEntity);
        });

        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            if (!(entity instanceof class_1309 livingEntity) || !isAssaultWorld(world)) {
                return;
            }

            ManagedNpcSlot slot = getManagedSlot(world, livingEntity);
            if (slot == null) {
                return;
            }

            // Only clears `loaded` when the unloading entity is the one the slot currently tracks,
            // so a discarded duplicate cannot mark the real occupant as gone.
            if (slot.entityUuid != null && slot.entityUuid.equals(livingEntity.method_5667())) {
                slot.loaded = false;
            }
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!isAssaultWorld(entity.method_37908())) {
                return;
            }

            ManagedNpcSlot slot = getManagedSlot((class_3218) entity.method_37908(), entity);
            if (slot == null) {
                return;
            }

            // A kill is credited to the quest only for cultist slots and only when
            // getKillingPlayer finds a player. The slot is marked for respawn either way,
            // including the Amagul slot. attemptPendingRespawns then decides whether a defeated
            // Amagul comes back.
            if (!isAmagulSlot(slot.definition)) {
                class_3222 killingPlayer = getKillingPlayer(damageSource);
                if (killingPlayer != null) {
                    VaazAssaultQuest.recordCultistKill((class_3218) entity.method_37908());
                }
            }
            markRespawnPending(slot, true);
        });
    }

    /**
     * Dropping the state means a later use of the same dimension key builds a fresh WorldNpcState,
     * with every slot pending spawn.
     */
    public static void onAssaultWorldClosed(class_5321<class_1937> worldKey) {
        WORLD_STATES.remove(worldKey);
    }

    private static void tickServer(MinecraftServer server) {
        // Prunes state for dimensions the server no longer returns, covering worlds that were
        // closed without onAssaultWorldClosed being called.
        WORLD_STATES.keySet().removeIf(worldKey -> server.method_3847(worldKey) == null);

        for (class_3218 world : server.method_3738()) {
            if (!isAssaultWorld(world)) {
                continue;
            }

            tickWorld(world);
        }
    }

    /**
     * Music and scaling run every tick. Respawn work runs only on ticks where a counted player
     * newly appears, and the encounter is reset first when that player ends an empty period.
     */
    private static void tickWorld(class_3218 world) {
        WorldNpcState state = getState(world);
        PlayerTrackingState trackingState = updateTrackedPlayers(state, world);
        syncAssaultMusicState(state, world);
        tickPlayerCountScaling(state, world);
        if (!trackingState.playerEntered()) {
            return;
        }

        if (trackingState.dimensionActivated()) {
            resetEncounter(state, world);
        }

        attemptPendingRespawns(state, world);
    }

    /**
     * Rebuilds the tracked set from players that pass the method_5805 and method_7325 checks.
     * `dimensionActivated` is true only when the set was empty before and is non-empty now. For
     * example, one player arriving in an empty world gives (true, true), and a second joining
     * later gives (true, false).
     */
    private static PlayerTrackingState updateTrackedPlayers(WorldNpcState state, class_3218 world) {
        boolean playerEntered = false;
        boolean dimensionActivated = state.trackedPlayers.isEmpty();
        Set<UUID> currentPlayers = new HashSet<>();

        for (class_3222 player : world.method_18456()) {
            if (!player.method_5805() || player.method_7325()) {
                continue;
            }

            currentPlayers.add(player.method_5667());
            if (!state.trackedPlayers.contains(player.method_5667())) {
                playerEntered = true;
            }
        }

        // The set is replaced each tick, so a player who leaves and comes back counts as entering
        // again.
        state.trackedPlayers.clear();
        state.trackedPlayers.addAll(currentPlayers);

        return new PlayerTrackingState(playerEntered, dimensionActivated && !currentPlayers.isEmpty());
    }

    /**
     * Starts a new encounter. Advancing the generation turns every entity tagged with the previous
     * one into a stale one. Slots are cleared and made pending again, unless Amagul is already
     * defeated, in which case nothing respawns.
     */
    private static void resetEncounter(WorldNpcState state, class_3218 world) {
        VaazAssaultState assaultState = VaazAssaultState.get(world);
        boolean shouldRespawnAssault = !assaultState.isAmagulDefeated();
        assaultState.advanceEncounterGeneration();

        for (ManagedNpcSlot slot : state.slots.values()) {
            slot.entityUuid = null;
            slot.loaded = false;
            slot.pendingRespawn = shouldRespawnAssault;
            slot.killed = false;
            slot.hasSpawnedBefore = false;
        }
    }

    /**
     * For each slot, a living tracked or rediscovered entity wins. Otherwise only pending slots
     * are considered. The Amagul slot never respawns after defeat and is not re-spawned while a
     * previous spawn was never killed. Cultist slots wait until no player is near their spawn
     * point.
     */
    private static void attemptPendingRespawns(WorldNpcState state, class_3218 world) {
        for (ManagedNpcSlot slot : state.slots.values()) {
            if (resolveTrackedEntity(world, state, slot) != null) {
                continue;
            }

            if (!slot.pendingRespawn) {
                continue;
            }

            if (isAmagulSlot(slot.definition)) {
                if (VaazAssaultState.get(world).isAmagulDefeated()) {
                    slot.entityUuid = null;
                    slot.loaded = false;
                    slot.pendingRespawn = false;
                    slot.killed = true;
                    continue;
                }

                // Covers an Amagul that was spawned but could not be resolved, for example while
                // unloaded. Spawning again here would make a second boss.
                if (slot.hasSpawnedBefore && !slot.killed) {
                    continue;
                }

                spawnSlot(world, slot);
                continue;
            }

            if (hasNearbyPlayer(world, slot.definition.position())) {
                continue;
            }

            spawnSlot(world, slot);
        }
    }

    /**
     * Counts players not excluded by method_7325, with a floor of 1, so an empty list still scales
     * as a single player.
     */
    private static int getScalingPlayerCount(class_3218 world) {
        int count = 0;
        for (class_3222 player : world.method_18456()) {
            if (!player.method_7325()) {
                count++;
            }
        }
        return Math.max(1, count);
    }

    /**
     * Rescales every living tagged entity in the world, but only when the counted players change.
     * The initial -1 forces a first pass, and an empty player list is skipped so a count of 1 is
     * never applied just because everyone left.
     */
    private static void tickPlayerCountScaling(WorldNpcState state, class_3218 world) {
        if (world.method_18456().isEmpty()) {
            return;
        }

        int count = getScalingPlayerCount(world);
        if (count == state.lastScalingPlayerCount) {
            return;
        }
        state.lastScalingPlayerCount = count;

        for (class_1297 entity : world.method_27909()) {
            if (!(entity instanceof class_1309 livingEntity)) {
                continue;
            }

            if (!livingEntity.method_5805() || !isScaled(livingEntity)) {
                continue;
            }

            applyPlayerCountScaling(livingEntity, count);
        }
    }

    /**
     * Swaps the scaling modifier on max health and keeps the current health fraction. With 3
     * players the modifier value is 2.0, and a single player gets no modifier. An entity at 200 of
     * 400 health keeps a fraction of 0.5, so it is set to half of whatever the new maximum is.
     */
    private static void applyPlayerCountScaling(class_1309 entity, int playerCount) {
        class_1324 maxHealthAttribute = entity.method_5996(class_5134.field_23716);
        if (maxHealthAttribute == null) {
            return;
        }

        // A non-positive maximum falls back to a fraction of 1.0, which avoids division by zero.
        float healthFraction = entity.method_6063() > 0.0F ? entity.method_6032() / entity.method_6063() : 1.0F;
        if (maxHealthAttribute.method_6199(PLAYER_COUNT_HEALTH_MODIFIER_ID) != null) {
            maxHealthAttribute.method_6200(PLAYER_COUNT_HEALTH_MODIFIER_ID);
        }

        if (playerCount > 1) {
            maxHealthAttribute.method_26837(new class_1322(
                    PLAYER_COUNT_HEALTH_MODIFIER_ID, "Vaaz assault player count scaling",
                    playerCount - 1.0D, class_1322.class_1323.field_6331));
        }

        entity.method_6033(healthFraction * entity.method_6063());
    }

    /**
     * Rewrites the whole custom-data compound after setting the flag, which keeps the other keys
     * already present.
     */
    private static void markScaled(class_1309 entity) {
        class_2487 customData = CustomDataHelper.getCustomData(entity);
        customData.method_10556(SCALED_KEY, true);
        CustomDataHelper.setCustomData(entity, customData);
    }

    private static boolean isScaled(class_1309 entity) {
        return CustomDataHelper.getCustomData(entity).method_10577(SCALED_KEY);
    }

    /**
     * Sends each present player their music code only when it differs from the last one sent.
     * Entries for players no longer present are then removed, so a returning player is sent their
     * state again.
     */
    private static void syncAssaultMusicState(WorldNpcState state, class_3218 world) {
        AmagulEntity amagul = getActiveAmagul(state, world);
        Set<UUID> currentPlayers = new HashSet<>();

        for (class_3222 player : world.method_18456()) {
            if (!player.method_5805() || player.method_7325()) {
                continue;
            }

            UUID playerId = player.method_5667();
            currentPlayers.add(playerId);

            int musicState = getMusicStateForPlayer(player, amagul);
            Integer lastState = state.lastSentMusicStates.get(playerId);
            if (lastState != null && lastState == musicState) {
                continue;
            }

            ProminentNetworking.sendVaazAssaultMusicState(player.field_13987, musicState);
            state.lastSentMusicStates.put(playerId, musicState);
        }

        state.lastSentMusicStates.keySet().removeIf(trackedId -> !currentPlayers.contains(trackedId));
    }

    /**
     * While the Amagul fight is active, only players who can see its boss bar get battle music and
     * the rest get silence. At any other time everyone gets the ambient track.
     */
    private static int getMusicStateForPlayer(class_3222 player, @Nullable AmagulEntity amagul) {
        if (amagul != null && amagul.isFightActive()) {
            return amagul.isBossBarVisibleTo(player) ? MUSIC_STATE_BATTLE_AT_MOUNTAINS_HEART : MUSIC_STATE_NONE;
        }

        return MUSIC_STATE_FORGED_OF_FLAME;
    }

    /**
     * Goes through resolveTrackedEntity, so this per-tick lookup can also rebind the Amagul slot
     * or reapply its tags.
     */
    @Nullable
    private static AmagulEntity getActiveAmagul(WorldNpcState state, class_3218 world) {
        ManagedNpcSlot amagulSlot = state.slots.get(AMAGUL_SLOT_ID);
        if (amagulSlot == null) {
            return null;
        }

        class_1309 trackedEntity = resolveTrackedEntity(world, state, amagulSlot);
        return trackedEntity instanceof AmagulEntity amagul ? amagul : null;
    }

    /**
     * Finds the live entity for a slot. A direct UUID hit refreshes its tags. A UUID that resolves
     * to a dead or non-living entity returns null without searching. Otherwise, when a UUID is
     * known or a respawn is pending, the area is searched and any match is adopted. A cultist slot
     * that was loaded but has vanished unseen is turned back into a pending respawn.
     */
    private static class_1309 resolveTrackedEntity(class_3218 world, WorldNpcState state, ManagedNpcSlot slot) {
        if (slot.entityUuid != null) {
            class_1297 trackedEntity = world.method_14190(slot.entityUuid);
            if (trackedEntity instanceof class_1309 livingEntity && livingEntity.method_5805()) {
                slot.loaded = true;
                applyManagementData(livingEntity, slot.definition, getEncounterGeneration(world));
                return livingEntity;
            }

            // The entity still exists in the world but is not a living, alive match. Searching now
            // could adopt a second entity while the first is being removed.
            if (trackedEntity != null) {
                return null;
            }
        }

        if (slot.entityUuid == null && !slot.pendingRespawn) {
            return null;
        }

        // Catches entities that survived a restart or chunk reload under a different UUID than the
        // one this state holds.
        class_1309 existingEntity = findExistingManagedEntity(world, slot.definition);
        if (existingEntity != null) {
            registerLoadedEntity(existingEntity);
            return existingEntity;
        }

        // Amagul is left out, so a missing boss is never queued for respawn this way and cannot be
        // duplicated.
        if (slot.loaded && !slot.pendingRespawn && !isAmagulSlot(slot.definition)) {
            slot.entityUuid = null;
            slot.loaded = false;
            slot.pendingRespawn = true;
        }

        return null;
    }

    /**
     * Scans living entities in the box around the spawn point. It discards stale ones on the way
     * and returns the first entity tagged with this slot id. Failing that, it returns the first
     * untagged entity of the definition's type within a squared distance of 4 (2 blocks) of the
     * spawn point, which adopts a hand-placed or pre-existing NPC.
     */
    private static class_1309 findExistingManagedEntity(class_3218 world, SpawnDefinition definition) {
        world.method_22350(definition.blockPos());
        class_238 searchBox = new class_238(
                definition.position().field_1352, definition.position().field_1351, definition.position().field_1350,
                definition.position().field_1352, definition.position().field_1351, definition.position().field_1350)
                .method_1014(SLOT_RESOLVE_RANGE);
        for (class_1297 entity : world.method_8333(null, searchBox, candidate -> candidate instanceof class_1309)) {
            if (!(entity instanceof class_1309 livingEntity) || !livingEntity.method_5805()) {
                continue;
            }

            if (isStaleManagedEntity(world, livingEntity)) {
                livingEntity.method_31472();
                continue;
            }

            String managedSlotId = getManagedSlotId(livingEntity);
            if (definition.slotId().equals(managedSlotId)) {
                return livingEntity;
            }

            if (managedSlotId == null
                    && definition.entityId().equals(class_7923.field_41177.method_10221(livingEntity.method_5864()))
                    && livingEntity.method_5707(definition.position()) <= 4.0D) {
                return livingEntity;
            }
        }

        return null;
    }

    /**
     * Binds a slot to the entity when its custom data names a known slot, and refreshes its tags
     * to the current generation. Entities with no slot tag are ignored.
     */
    private static void registerLoadedEntity(class_1309 entity) {
        if (!(entity.method_37908() instanceof class_3218 world)) {
            return;
        }

        ManagedNpcSlot slot = getManagedSlot(world, entity);
        if (slot == null) {
            return;
        }

        slot.entityUuid = entity.method_5667();
        slot.loaded = true;
        slot.pendingRespawn = false;
        slot.killed = false;
        slot.hasSpawnedBefore = true;
        applyManagementData(entity, slot.definition, getEncounterGeneration(world));
    }

    /**
     * Creates the slot's entity at the centred spawn point with a random yaw of 0–360. It tags,
     * rolls health, then scales before adding it to the world. Health has to be rolled before
     * scaling so the scaling keeps the rolled fraction. Slot fields change only after a successful
     * add, so a failure leaves the slot pending and it is retried.
     */
    private static void spawnSlot(class_3218 world, ManagedNpcSlot slot) {
        class_1299<?> entityType = class_1299.method_5898(slot.definition.entityId().toString()).orElse(null);
        if (entityType == null) {
            ProminentLoader.LOGGER.warn("Unable to find assault NPC entity type {}", slot.definition.entityId());
            return;
        }

        class_1297 entity = entityType.method_5883(world);
        if (!(entity instanceof class_1309 livingEntity)) {
            ProminentLoader.LOGGER.warn("Assault NPC entity type {} is not a living entity", slot.definition.entityId());
            return;
        }

        class_243 position = slot.definition.position();
        livingEntity.method_5808(position.field_1352, position.field_1351, position.field_1350,
                world.field_9229.method_43057() * 360.0F, 0.0F);
        applyManagementData(livingEntity, slot.definition, getEncounterGeneration(world));
        applyHealthOverride(livingEntity, slot.definition, world);
        markScaled(livingEntity);
        applyPlayerCountScaling(livingEntity, getScalingPlayerCount(world));

        if (!world.method_8649(livingEntity)) {
            ProminentLoader.LOGGER.warn("Failed to spawn assault NPC {} at {}", slot.definition.entityId(), position);
            return;
        }

        slot.entityUuid = livingEntity.method_5667();
        slot.loaded = true;
        slot.pendingRespawn = false;
        slot.killed = false;
        slot.hasSpawnedBefore = true;
    }

    /**
     * Definitions with minHealth <= 0 or an inverted range just get full health; the Amagul slot
     * uses -1/-1. Otherwise the method rolls an integer in [min, max]. For example, 350..400 draws
     * method_43048(51), giving 0..50 and so 350..400. That value becomes both the max-health base
     * and the current health.
     */
    private static void applyHealthOverride(class_1309 entity, SpawnDefinition definition, class_3218 world) {
        if (definition.minHealth() <= 0 || definition.maxHealth() < definition.minHealth()) {
            entity.method_6033(entity.method_6063());
            return;
        }

        double rolledHealth = definition.minHealth()
                + world.field_9229.method_43048((definition.maxHealth() - definition.minHealth()) + 1);
        class_1324 maxHealthAttribute = entity.method_5996(class_5134.field_23716);
        if (maxHealthAttribute != null) {
            maxHealthAttribute.method_6192(rolledHealth);
        }
        entity.method_6033((float) rolledHealth);
    }

    /**
     * Runs each time a slot's entity is resolved or registered, so every step here has to cope
     * with being repeated. Non-Amagul entities get a fresh random name on each call. SCALED_KEY is
     * always set, which means tickPlayerCountScaling rescales managed entities.
     */
    private static void applyManagementData(class_1297 entity, SpawnDefinition definition, int encounterGeneration) {
        if (entity instanceof class_1308 mobEntity) {
            mobEntity.method_5971();
        }
        applyWanderOverride(entity, definition);
        if (entity instanceof class_1309 livingEntity) {
            applyFollowRangeOverride(livingEntity, definition);
            if (!isAmagulSlot(definition)) {
                CultistNames.applyRandomName(livingEntity, livingEntity.method_6051());
            }
        }

        class_2487 customData = CustomDataHelper.getCustomData(entity);
        customData.method_10556(MANAGED_KEY, true);
        customData.method_10582(SLOT_KEY, definition.slotId());
        customData.method_10569(GENERATION_KEY, encounterGeneration);
        customData.method_10556(SCALED_KEY, true);
        CustomDataHelper.setCustomData(entity, customData);
    }

    private static void applyFollowRangeOverride(class_1309 entity, SpawnDefinition definition) {
        if (isAmagulSlot(definition)) {
            return;
        }

        class_1324 followRangeAttribute = entity.method_5996(class_5134.field_23717);
        if (followRangeAttribute != null) {
            followRangeAttribute.method_6192(CULTIST_FOLLOW_RANGE);
        }
    }

    /**
     * Round-trips the entity's full NBT so the `shouldWander` flag the entity reads from its saved
     * data can be forced to false.
     */
    private static void applyWanderOverride(class_1297 entity, SpawnDefinition definition) {
        if (!definition.disableWander()) {
            return;
        }

        class_2487 entityNbt = new class_2487();
        entity.method_5647(entityNbt);
        applyWanderOverride(entityNbt, definition);
        entity.method_5651(entityNbt);
    }

    private static void applyWanderOverride(class_2487 entityNbt, SpawnDefinition definition) {
        if (definition.disableWander()) {
            entityNbt.method_10556(SHOULD_WANDER_KEY, false);
        }
    }

    /**
     * Clears `loaded` but keeps `entityUuid`, so resolveTrackedEntity still looks the old UUID up
     * before searching.
     */
    private static void markRespawnPending(ManagedNpcSlot slot, boolean killed) {
        slot.loaded = false;
        slot.pendingRespawn = true;
        slot.killed = killed;
    }

    /**
     * Checks the attacker first, then the direct source, so kills by a player's projectile also
     * count as long as one of the two is a player.
     */
    @Nullable
    private static class_3222 getKillingPlayer(class_1282 damageSource) {
        class_1297 attacker = damageSource.method_5529();
        if (attacker instanceof class_3222 player) {
            return player;
        }

        class_1297 source = damageSource.method_5526();
        if (source instanceof class_3222 sourcePlayer) {
            return sourcePlayer;
        }

        return null;
    }

    private static boolean hasNearbyPlayer(class_3218 world, class_243 position) {
        double maxDistanceSquared = PLAYER_BLOCK_RANGE * PLAYER_BLOCK_RANGE;
        for (class_3222 player : world.method_18456()) {
            if (!player.method_5805() || player.method_7325()) {
                continue;
            }

            if (player.method_5649(position.field_1352, position.field_1351, position.field_1350) <= maxDistanceSquared) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for untagged entities and for slot ids this world's state does not know.
     */
    private static ManagedNpcSlot getManagedSlot(class_3218 world, class_1297 entity) {
        String slotId = getManagedSlotId(entity);
        if (slotId == null) {
            return null;
        }

        return getState(world).slots.get(slotId);
    }

    private static String getManagedSlotId(class_1297 entity) {
        class_2487 customData = CustomDataHelper.getCustomData(entity);
        if (!customData.method_10577(MANAGED_KEY) || !customData.method_10545(SLOT_KEY)) {
            return null;
        }

        return customData.method_10558(SLOT_KEY);
    }

    /**
     * Stale means one of two things. Either the entity's stored generation differs from the
     * world's, or the slot tracks a different UUID whose entity is still alive. An entity with no
     * generation tag reads as -1, so it is stale unless the world generation is -1.
     */
    private static boolean isStaleManagedEntity(class_3218 world, class_1309 entity) {
        ManagedNpcSlot slot = getManagedSlot(world, entity);
        if (slot == null) {
            return false;
        }

        if (getManagedGeneration(entity) != getEncounterGeneration(world)) {
            return true;
        }

        if (slot.entityUuid != null && !slot.entityUuid.equals(entity.method_5667())) {
            class_1297 trackedEntity = world.method_14190(slot.entityUuid);
            return trackedEntity instanceof class_1309 livingEntity
                    && livingEntity.method_5805()
                    && !livingEntity.method_5667().equals(entity.method_5667());
        }

        return false;
    }

    private static int getManagedGeneration(class_1297 entity) {
        class_2487 customData = CustomDataHelper.getCustomData(entity);
        if (!customData.method_10545(GENERATION_KEY)) {
            return -1;
        }

        return customData.method_10550(GENERATION_KEY);
    }

    private static int getEncounterGeneration(class_3218 world) {
        return VaazAssaultState.get(world).getEncounterGeneration();
    }

    private static WorldNpcState getState(class_3218 world) {
        // Keyed by dimension key and built lazily, so the first access in a dimension creates
        // slots for every registered definition.
        return WORLD_STATES.computeIfAbsent(world.method_27983(), key -> new WorldNpcState());
    }

    private static boolean isAssaultWorld(class_1937 world) {
        return world instanceof class_3218 serverWorld
                && VaazDimensionUtils.isVaazAssaultInstanceDimension(serverWorld.method_27983().method_29177());
    }

    private static boolean isAmagulSlot(SpawnDefinition definition) {
        return AMAGUL_SLOT_ID.equals(definition.slotId());
    }

    /**
     * Builds a new list on every call, in registration order, with the Amagul slot left out.
     */
    private static List<SpawnDefinition> getCultistPool() {
        List<SpawnDefinition> cultistPool = new ArrayList<>();
        for (SpawnDefinition definition : SLOT_DEFINITIONS.values()) {
            if (isAmagulSlot(definition)) {
                continue;
            }

            cultistPool.add(definition);
        }
        return cultistPool;
    }

    /**
     * Yaw from atan2(dz, dx) in degrees minus 90. A target due +z gives atan2(1, 0) = 90, so yaw
     * 0; a target due +x gives 0 - 90 = -90.
     */
    private static float getYawTowards(class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        return (float) (Math.toDegrees(Math.atan2(delta.field_1350, delta.field_1352)) - 90.0D);
    }

    /**
     * Centres the spawn point on the block: x 362, y 33.0, z 966 gives position (362.5, 33.0,
     * 966.5), and blockPos is built from the uncentred coordinates. Re-registering a slot id
     * replaces the earlier definition.
     */
    private static void registerSlot(String slotId, class_2960 entityId, int x, double y, int z, int minHealth, int maxHealth, boolean disableWander) {
        SpawnDefinition definition = new SpawnDefinition(
                slotId,
                entityId,
                new class_243(x + 0.5D, y, z + 0.5D),
                class_2338.method_49637(x, y, z),
                minHealth,
                maxHealth,
                disableWander);
        SLOT_DEFINITIONS.put(slotId, definition);
    }

    /**
     * Runtime data for one dimension. The slots are built once from SLOT_DEFINITIONS, so
     * definitions registered after a state exists never reach it.
     */
    private static final class WorldNpcState {
        private final Map<String, ManagedNpcSlot> slots = new LinkedHashMap<>();
        private final Set<UUID> trackedPlayers = new HashSet<>();
        private final Map<UUID, Integer> lastSentMusicStates = new HashMap<>();
        private int lastScalingPlayerCount = -1;

        private WorldNpcState() {
            for (SpawnDefinition definition : SLOT_DEFINITIONS.values()) {
                this.slots.put(definition.slotId(), new ManagedNpcSlot(definition));
            }
        }
    }

    private record PlayerTrackingState(boolean playerEntered, boolean dimensionActivated) {
    }

    private static final class ManagedNpcSlot {
        private final SpawnDefinition definition;
        private UUID entityUuid;
        private boolean loaded;
        /**
         * Starts true, so every slot of a new state is spawned on the first respawn pass.
         */
        private boolean pendingRespawn = true;
        /**
         * Set only by a death (through markRespawnPending) or when Amagul is found defeated. It
         * lets a killed Amagul spawn again before defeat, while one that was only lost is not
         * spawned again.
         */
        private boolean killed;
        private boolean hasSpawnedBefore;

        private ManagedNpcSlot(SpawnDefinition definition) {
            this.definition = definition;
        }
    }

    private record SpawnDefinition(String slotId, class_2960 entityId, class_243 position, class_2338 blockPos, int minHealth, int maxHealth, boolean disableWander) {
    }

    static {
        // Static block runs at class initialisation. Each call adds one fixed slot; all cultist
        // slots disable wandering, and the Amagul slot keeps wandering and default health.
        registerSlot("minor_archmage_fire_01", new class_2960("rpg-minibosses", "minor_archmage_fire"), 362, 33.0D, 966, 350, 400, true);
        registerSlot("minor_archmage_fire_02", new class_2960("rpg-minibosses", "minor_archmage_fire"), 357, 33.0D, 972, 350, 400, true);
        registerSlot("minor_archmage_fire_03", new class_2960("rpg-minibosses", "minor_archmage_fire"), 311, 36.0D, 967, 350, 400, true);
        registerSlot("minor_archmage_fire_04", new class_2960("rpg-minibosses", "minor_archmage_fire"), 309, 33.0D, 1019, 350, 400, true);
        registerSlot("minor_archmage_fire_05", new class_2960("rpg-minibosses", "minor_archmage_fire"), 318, 33.0D, 1012, 350, 400, true);
        registerSlot("minor_juggernaut_01", new class_2960("rpg-minibosses", "minor_juggernaut"), 329, 33.0D, 1049, 700, 900, true);
        registerSlot("minor_juggernaut_02", new class_2960("rpg-minibosses", "minor_juggernaut"), 328, 43.0D, 957, 700, 900, true);
        registerSlot("minor_juggernaut_03", new class_2960("rpg-minibosses", "minor_juggernaut"), 362, 33.0D, 986, 700, 900, true);
        registerSlot("minor_juggernaut_04", new class_2960("rpg-minibosses", "minor_juggernaut"), 321, 32.0D, 995, 700, 900, true);
        registerSlot("minor_templar_01", new class_2960("rpg-minibosses", "minor_templar"), 339, 33.0D, 1060, 400, 450, true);
        registerSlot("minor_trickster_01", new class_2960("rpg-minibosses", "minor_trickster"), 343, 33.0D, 1058, 250, 350, true);
        registerSlot("minor_trickster_02", new class_2960("rpg-minibosses", "minor_trickster"), 347, 33.0D, 967, 250, 350, true);
        registerSlot("minor_trickster_03", new class_2960("rpg-minibosses", "minor_trickster"), 350, 33.0D, 970, 250, 350, true);
        registerSlot("minor_trickster_04", new class_2960("rpg-minibosses", "minor_trickster"), 357, 33.0D, 964, 250, 350, true);
        registerSlot("minor_trickster_05", new class_2960("rpg-minibosses", "minor_trickster"), 315, 33.0D, 1023, 250, 350, true);
        registerSlot("minor_trickster_06", new class_2960("rpg-minibosses", "minor_trickster"), 322, 33.0D, 981, 250, 350, true);
        registerSlot("minor_mercenary_01", new class_2960("rpg-minibosses", "minor_mercenary"), 339, 33.0D, 1059, 500, 600, true);
        registerSlot(AMAGUL_SLOT_ID, new class_2960("prominent", AMAGUL_SLOT_ID), 362, 33.0D, 1021, -1, -1, false);
    }
}
