package garbevan.prominent.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public final class UnholyPrisonRestraintClient {
    private static boolean active;

    private UnholyPrisonRestraintClient() {
    }

    public static void register() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> active = false);
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        UnholyPrisonRestraintClient.active = active;
    }
}
