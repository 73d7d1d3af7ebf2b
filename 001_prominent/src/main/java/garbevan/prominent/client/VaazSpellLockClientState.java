/*
 * Holds a single client-wide spell-lock flag; setActive writes it, isActive reads it, and register
 * clears it on disconnect so it never outlives a connection.
 */
package garbevan.prominent.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Client-side flag for the spell lock, cleared on disconnect.
 */
public final class VaazSpellLockClientState {
    private static boolean active = false;

    private VaazSpellLockClientState() {
    }

    public static void register() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> active = false);
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        VaazSpellLockClientState.active = active;
    }
}
