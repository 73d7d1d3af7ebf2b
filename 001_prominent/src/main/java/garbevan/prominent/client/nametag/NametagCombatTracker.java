/*
 * Marks players as recent enemies of the local player from the damage packets handed to
 * onEntityDamage, storing one expiry per UUID in a shared map. isRecentEnemy reads that map and
 * removes an entry only when it is looked up after expiring, so stale entries are dropped lazily
 * rather than by a timer. register hooks join and disconnect so no entry carries over between
 * sessions.
 */
package garbevan.prominent.client.nametag;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_8143;

/**
 * Tracks client-side recent combat partners from the entity damage packets this client
 * receives: a player who damaged the local player, or was damaged by them, counts as an
 * enemy for five minutes.
 */
public final class NametagCombatTracker {
    /**
     * 5 * 60 * 1000 = 300000, added to the current class_156.method_658() reading to form each
     * expiry.
     */
    private static final long ENEMY_DURATION_MS = 5 * 60 * 1000L;

    private static final Map<UUID, Long> RECENT_ENEMIES = new HashMap<>();

    private NametagCombatTracker() {}

    public static void register() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> RECENT_ENEMIES.clear());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> RECENT_ENEMIES.clear());
    }

    public static void onEntityDamage(class_638 world, class_8143 packet) {
        class_1657 self = class_310.method_1551().field_1724;
        if (world == null || self == null) {
            return;
        }
        class_1297 victim = world.method_8469(packet.comp_1267());
        if (victim == null) {
            return;
        }
        class_1282 source = packet.method_49071(world);
        class_1297 attacker = source.method_5529();
        // Only hits between another player and the local player count: a self-inflicted hit
        // matches neither branch, and a repeat hit overwrites the expiry, extending the window.
        if (victim == self && attacker instanceof class_1657 && attacker != self) {
            RECENT_ENEMIES.put(attacker.method_5667(), class_156.method_658() + ENEMY_DURATION_MS);
        } else if (attacker == self && victim != self && victim instanceof class_1657) {
            RECENT_ENEMIES.put(victim.method_5667(), class_156.method_658() + ENEMY_DURATION_MS);
        }
    }

    public static boolean isRecentEnemy(UUID player) {
        Long expiry = RECENT_ENEMIES.get(player);
        if (expiry == null) {
            return false;
        }
        // An expiry equal to the current reading already counts as expired.
        if (expiry <= class_156.method_658()) {
            RECENT_ENEMIES.remove(player);
            return false;
        }
        return true;
    }
}
