package garbevan.prominent.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public final class HasturianEraClientState {
    private static boolean active;

    private HasturianEraClientState() {
    }

    public static void register() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> active = false);
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        HasturianEraClientState.active = active;
    }
}
