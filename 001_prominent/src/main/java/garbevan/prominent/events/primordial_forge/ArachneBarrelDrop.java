/*
 * Gives each player who took part in killing an Arachne outside a mythic challenge world one
 * soulbound Barrel of Beer. A damage listener records the UUIDs of players who hit a living
 * Arachne or were hit by it, in a weak map keyed by that entity. On death, that set is removed and
 * merged with the killer and with players near the body. Each participant who resolves to a
 * non-null player is granted a barrel unless they already hold one.
 */
package garbevan.prominent.events.primordial_forge;

import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class ArachneBarrelDrop {
    private static final String ARACHNE_ENTITY_ID = "derelict:arachne";
    /**
     * Compared as a squared distance: 48 * 48 = 2304.
     */
    private static final double NEARBY_PARTICIPANT_RANGE = 48.0D;
    /**
     * Entries are removed when the Arachne dies. The weak keys let an entry go once its entity is
     * no longer referenced elsewhere.
     */
    private static final Map<class_1309, Set<UUID>> ENGAGED_PLAYER_IDS = new WeakHashMap<>();

    private ArachneBarrelDrop() {
    }

    public static void register() {
        // The listener always returns true, so it never cancels damage and is used only to record
        // engagement. The first branch records a player hitting an Arachne, and the second records
        // an Arachne hitting a player.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (isArachne(entity)) {
                class_1297 sourceEntity = source.method_5529();
                if (sourceEntity instanceof class_3222 player) {
                    engagedPlayerIds(entity).add(player.method_5667());
                    return true;
                }
            }
            if (entity instanceof class_3222 player) {
                class_1297 sourceEntity = source.method_5529();
                if (sourceEntity instanceof class_1309 attacker && isArachne(attacker)) {
                    engagedPlayerIds(attacker).add(player.method_5667());
                }
            }
            return true;
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!isArachne(entity) || !(entity.method_37908() instanceof class_3218 world)) {
                return;
            }
            // Kills inside a challenge world grant nothing.
            if (MythicChallenge.isChallengeWorld(world)) {
                return;
            }

            // The LinkedHashSet merges the three sources without duplicates, so a player who both
            // hit the Arachne and stood nearby is granted once.
            Set<UUID> participantIds = new LinkedHashSet<>();
            // Removing the entry rather than reading it drops it for the dead entity. A null
            // result means no player damage was recorded.
            Set<UUID> engaged = ENGAGED_PLAYER_IDS.remove(entity);
            if (engaged != null) {
                participantIds.addAll(engaged);
            }

            class_1297 sourceEntity = source.method_5529();
            if (sourceEntity instanceof class_3222 killer) {
                participantIds.add(killer.method_5667());
            }

            // Non-spectator players near the death spot also count as participants.
            double rangeSq = NEARBY_PARTICIPANT_RANGE * NEARBY_PARTICIPANT_RANGE;
            for (class_3222 nearby : world.method_18766(player -> !player.method_7325()
                    && player.method_5858(entity) <= rangeSq)) {
                participantIds.add(nearby.method_5667());
            }

            for (UUID participantId : participantIds) {
                class_3222 player = world.method_8503().method_3760().method_14602(participantId);
                // Participants whose UUID does not resolve to a player here are skipped.
                if (player != null) {
                    grantBarrel(player);
                }
            }
        });
    }

    /**
     * Creates the set on first engagement so both damage branches can add to the same set.
     */
    private static Set<UUID> engagedPlayerIds(class_1309 arachne) {
        return ENGAGED_PLAYER_IDS.computeIfAbsent(arachne, ignored -> new LinkedHashSet<>());
    }

    /**
     * Skips players for whom method_7337() is true and players who already hold a barrel in either
     * inventory, so repeat kills do not stack barrels. The stack is soulbound before it is
     * inserted, method_7328 is used when insertion fails, and a message built from the item's name
     * and the styled now-owned text follows.
     */
    private static void grantBarrel(class_3222 player) {
        if (player.method_7337()) {
            return;
        }
        if (hasBarrel(player.method_31548()) || hasBarrel(player.method_7274())) {
            return;
        }

        class_1799 relic = new class_1799(ItemRegistry.BARREL_OF_BEER);
        Soulbound.soulbind(relic, player);
        class_2561 relicName = relic.method_7964();
        if (!player.method_31548().method_7394(relic)) {
            player.method_7328(relic, false);
        }
        player.method_7353(class_2561.method_43473()
            .method_10852(relicName)
            .method_10852(class_2561.method_43471("message.prominent.soulbound.now_owned")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1065))),
            false);
    }

    /**
     * Scans every slot and stops at the first stack whose item is BARREL_OF_BEER. An empty
     * inventory returns false.
     */
    private static boolean hasBarrel(class_1263 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_31574(ItemRegistry.BARREL_OF_BEER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the entity type's registry id, formatted as namespace:path, with derelict:arachne.
     * The class_1309 test comes first because the engaged map is keyed by that type.
     */
    private static boolean isArachne(class_1297 entity) {
        return entity instanceof class_1309
            && ARACHNE_ENTITY_ID.equals(class_7923.field_41177.method_10221(entity.method_5864()).toString());
    }
}
