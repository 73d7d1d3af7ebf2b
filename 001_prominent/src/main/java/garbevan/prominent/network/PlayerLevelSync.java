package garbevan.prominent.network;

import garbevan.prominent_talents.util.TalentTree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps every client's cached talent level current. A full snapshot goes to a joining player so
 * they can see everyone already online, and from then on only players whose level actually moved
 * are broadcast.
 */
public final class PlayerLevelSync {
    public static final class_2960 CHANNEL = new class_2960("prominent", "player_levels");

    // One second.
    private static final int POLL_INTERVAL_TICKS = 20;

    // Last level sent per player; doubles as the joiner snapshot source.
    private static final Map<UUID, Integer> LAST_SENT = new HashMap<>();
    private static int pollCountdown = POLL_INTERVAL_TICKS;

    private PlayerLevelSync() {
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LAST_SENT.clear());

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_SENT.remove(handler.method_32311().method_5667()));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (!LAST_SENT.isEmpty()) {
                sender.sendPacket(CHANNEL, write(LAST_SENT));
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(PlayerLevelSync::tick);
    }

    private static void tick(MinecraftServer server) {
        if (--pollCountdown > 0) {
            return;
        }
        pollCountdown = POLL_INTERVAL_TICKS;

        Map<UUID, Integer> changed = null;
        List<class_3222> players = server.method_3760().method_14571();

        for (class_3222 player : players) {
            int level = TalentTree.getServerPlayerLevel(player);
            Integer previous = LAST_SENT.put(player.method_5667(), level);
            if (previous != null && previous == level) {
                continue;
            }
            if (changed == null) {
                changed = new HashMap<>();
            }
            changed.put(player.method_5667(), level);
        }

        if (changed == null) {
            return;
        }

        // Encode once, then hand each recipient an independent copy - a PacketByteBuf carries
        // its own read/write cursor, so sharing one instance across sends is not safe.
        class_2540 buf = write(changed);
        for (class_3222 player : players) {
            ServerPlayNetworking.send(player, CHANNEL, PacketByteBufs.copy(buf));
        }
    }

    private static class_2540 write(Map<UUID, Integer> levels) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(levels.size());
        levels.forEach((uuid, level) -> {
            buf.method_10797(uuid);
            buf.method_10804(level);
        });
        return buf;
    }
}
