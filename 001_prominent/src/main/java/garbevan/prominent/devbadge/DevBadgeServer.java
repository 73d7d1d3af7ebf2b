package garbevan.prominent.devbadge;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Server side of DevBadges: tells every client which online players are on the trusted roster. */
public final class DevBadgeServer {
    /** S2C: VarInt n, then n UUIDs. */
    public static final class_2960 CHANNEL = new class_2960("prominent", "dev_badges");

    private static volatile Set<UUID> roster = Set.of();

    private DevBadgeServer() {
    }

    public static void register() {
        DevBadgeRoster.fetch().thenAccept(fetched -> roster = fetched);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendToAll(server));
    }

    public static boolean isDeveloper(UUID uuid) {
        return roster.contains(uuid);
    }

    private static void sendToAll(MinecraftServer server) {
        List<UUID> online = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (isDeveloper(player.method_5667())) online.add(player.method_5667());
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(online.size());
            online.forEach(buf::method_10797);
            ServerPlayNetworking.send(player, CHANNEL, buf);
        }
    }
}
