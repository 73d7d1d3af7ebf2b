// Stand-in for Fabric API's ClientPlayNetworking: only what this project calls.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

import java.util.HashMap;
import java.util.Map;

/** Client receivers by channel; a packet the client sends goes to the server receivers of the integrated server, as its player. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    private static final PacketSender TO_SERVER = ClientPlayNetworking::send;

    private ClientPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.method_1576() == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_3222 player = client.method_1576().method_3760().method_14602(client.field_1724.method_5667());
        if (player != null) {
            ServerPlayNetworking.deliver(player, channel, buf);
        }
    }

    /** A packet the server sent to {@code player}: runs the client receiver when this process's client plays as that player. */
    public static void deliver(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null || player.clientPlayer() == null) {
            return;
        }
        handler.receive(client, client.method_1562(), PacketByteBufs.copy(buf), TO_SERVER);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
