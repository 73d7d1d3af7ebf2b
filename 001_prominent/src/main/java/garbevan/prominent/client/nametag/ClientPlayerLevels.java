package garbevan.prominent.client.nametag;

import garbevan.prominent.network.PlayerLevelSync;
import garbevan.prominent_talents.util.TalentTree;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Client-side store for other players' class levels, fed by {@link PlayerLevelSync}, so the
 * nametag level plate can show a remote player's level.
 */
public final class ClientPlayerLevels {
    public static final int UNKNOWN = -1;

    private static final Map<UUID, Integer> LEVELS = new HashMap<>();

    private ClientPlayerLevels() {}

    /** Hooks the packet receiver and clears the store on disconnect. */
    public static void register() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> LEVELS.clear());
        ClientPlayNetworking.registerGlobalReceiver(PlayerLevelSync.CHANNEL, (client, handler, buf, responseSender) -> {
            int count = buf.method_10816();
            Map<UUID, Integer> read = new HashMap<>(Math.max(1, count));
            for (int i = 0; i < count; i++) {
                read.put(buf.method_10790(), buf.method_10816());
            }
            // Applied on the client thread.
            client.execute(() -> LEVELS.putAll(read));
        });
    }

    /**
     * The level to show for {@code player}: the local player's own level from
     * {@link TalentTree#getClientLevel()} (at least 1), otherwise the most recent synced
     * level for that player, or {@link #UNKNOWN} if none has arrived yet.
     */
    public static int levelFor(class_742 player) {
        if (player == class_310.method_1551().field_1724) {
            return Math.max(1, TalentTree.getClientLevel());
        }
        return LEVELS.getOrDefault(player.method_5667(), UNKNOWN);
    }
}
