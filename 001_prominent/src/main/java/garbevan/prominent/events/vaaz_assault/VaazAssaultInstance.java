package garbevan.prominent.events.vaaz_assault;

import garbevan.prominent.utils.VaazAssaultNpcManager;
import garbevan.prominent.utils.VaazDimensionUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * One party's (or one player's) copy of the Vaaz assault: a runtime world
 * {@code prominent:vaaz_assault_i_<uuid>} made from the static {@code prominent:vaaz_assault}, with
 * its own {@link VaazAssaultState}, the players taking part and which of them have finished.
 * It closes once it has stood empty for a while with every participant done, or long empty.
 */
public final class VaazAssaultInstance {
    private static final int EMPTY_CLOSE_TICKS = 20 * 60;
    private static final int ABANDONED_CLOSE_TICKS = 20 * 60 * 10;
    private static final String KEY_UUID = "uuid";
    private static final String KEY_OWNER = "owner";
    private static final String KEY_PARTICIPANTS = "participants";
    private static final String KEY_ID = "id";
    private static final String KEY_COMPLETED = "completed";

    final UUID instanceUuid;
    final String ownerKey;
    final class_2960 worldId;
    private final MinecraftServer server;
    private final class_5321<class_1937> worldKey;
    /** Participant id to whether that participant has finished the assault here. */
    private final Map<UUID, Boolean> participants = new LinkedHashMap<>();
    private int emptyTicks;

    private VaazAssaultInstance(MinecraftServer server, UUID instanceUuid, String ownerKey) {
        this.server = server;
        this.instanceUuid = instanceUuid;
        this.ownerKey = ownerKey;
        this.worldId = new class_2960("prominent", VaazDimensionUtils.VAAZ_ASSAULT_INSTANCE_PATH_PREFIX + instanceUuid);
        this.worldKey = class_5321.method_29179(class_7924.field_41223, worldId);
    }

    /** Opens the instance world from the static assault world; it continues the static world's encounter count. */
    public static VaazAssaultInstance create(MinecraftServer server, UUID instanceUuid, String ownerKey) {
        VaazAssaultInstance instance = new VaazAssaultInstance(server, instanceUuid, ownerKey);
        class_3218 world = instance.world();
        if (world == null) {
            throw new IllegalStateException("Could not open Vaaz assault instance world " + instance.worldId);
        }
        VaazAssaultState.get(world).seedGeneration(VaazAssaultState.getLegacyGlobal(server).getEncounterGeneration());
        return instance;
    }

    public static VaazAssaultInstance restore(MinecraftServer server, class_2487 nbt) {
        UUID uuid = nbt.method_25926(KEY_UUID);
        if (uuid == null) {
            throw new IllegalArgumentException("Vaaz assault instance without a uuid");
        }
        VaazAssaultInstance instance = new VaazAssaultInstance(server, uuid, nbt.method_10558(KEY_OWNER));
        class_2499 list = nbt.method_10554(KEY_PARTICIPANTS, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            instance.participants.put(entry.method_25926(KEY_ID), entry.method_10577(KEY_COMPLETED));
        }
        return instance;
    }

    /** The instance uuid in a world path {@code vaaz_assault_i_<uuid>}; anything else is refused. */
    public static UUID uuidFromWorldPath(String path) {
        if (path == null || !path.startsWith(VaazDimensionUtils.VAAZ_ASSAULT_INSTANCE_PATH_PREFIX)) {
            throw new IllegalArgumentException("Not a Vaaz assault instance world: " + path);
        }
        return UUID.fromString(path.substring(VaazDimensionUtils.VAAZ_ASSAULT_INSTANCE_PATH_PREFIX.length()));
    }

    public class_3218 world() {
        return server.method_3847(worldKey);
    }

    public boolean isUnfinishedParticipant(UUID playerId) {
        return Boolean.FALSE.equals(participants.get(playerId));
    }

    public void addParticipant(UUID playerId) {
        participants.putIfAbsent(playerId, false);
    }

    public void markCompleted(UUID playerId) {
        participants.put(playerId, true);
    }

    public boolean isAmagulDefeated() {
        class_3218 world = world();
        return world != null && VaazAssaultState.get(world).isAmagulDefeated();
    }

    /** Counts the ticks the world has stood without players. */
    public void tick() {
        class_3218 world = world();
        if (world != null && !world.method_18456().isEmpty()) {
            emptyTicks = 0;
        } else {
            emptyTicks++;
        }
    }

    public boolean shouldClose() {
        boolean allDone = !participants.isEmpty() && !participants.containsValue(false);
        return (allDone && emptyTicks >= EMPTY_CLOSE_TICKS) || emptyTicks >= ABANDONED_CLOSE_TICKS;
    }

    /**
     * Hands the closing world on to the NPC manager, which drops its state, and sends anyone still
     * inside back to the static assault world before the instance is dropped.
     */
    public void close(MinecraftServer server) {
        VaazAssaultNpcManager.onAssaultWorldClosed(worldKey);
        class_3218 world = world();
        class_3218 staticWorld = server.method_3847(VaazPOI.ASSAULT_PHASE_VAAZ);
        if (world == null || staticWorld == null) {
            return;
        }
        for (class_3222 player : java.util.List.copyOf(world.method_18456())) {
            player.method_14251(staticWorld, player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454(), player.method_36455());
        }
    }

    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_25927(KEY_UUID, instanceUuid);
        nbt.method_10582(KEY_OWNER, ownerKey);
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Boolean> participant : participants.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927(KEY_ID, participant.getKey());
            entry.method_10556(KEY_COMPLETED, participant.getValue());
            list.add(entry);
        }
        nbt.method_10566(KEY_PARTICIPANTS, list);
        return nbt;
    }
}
