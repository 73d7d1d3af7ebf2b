/*
 * Adjusts one kind of entity, matched through NecUtilsAPI as "archon:null", each time it loads on
 * the server. It sets a custom name and adds a health multiplier and a damage multiplier, each
 * keyed by a fixed UUID. The UUID checks make repeated loads of the same entity add each modifier
 * only once.
 */
package garbevan.prominent.utils;

import garbevan.necronomicon.api.NecUtilsAPI;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_5134;

public final class NullBossHandler {
    private static final UUID NULL_BOSS_HEALTH_MODIFIER_ID = UUID.fromString("360f2807-d2cd-4d0e-9040-b0d511d4840e");
    private static final UUID NULL_BOSS_DAMAGE_MODIFIER_ID = UUID.fromString("360f2807-d2cd-4d0e-9040-b0d511d4840c");

    private NullBossHandler() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Non-living entities and every other id return immediately.
            if (!(entity instanceof class_1309 livingEntity) || !NecUtilsAPI.getEntityId(livingEntity).equals("archon:null")) {
                return;
            }

            // The name is set on every load, unlike the modifiers.
            livingEntity.method_5665(class_2561.method_43470("\ua835"));

            // Modifiers are only added once, so reloading the entity doesn't stack them
            class_1324 maxHealth = livingEntity.method_5996(class_5134.field_23716);
            if (maxHealth != null && maxHealth.method_6199(NULL_BOSS_HEALTH_MODIFIER_ID) == null) {
                // With the multiplicative operation, 2.0 scales max health by 1 + 2.0 = 3, for
                // example from 100 to 300.
                maxHealth.method_26835(new class_1322(
                        NULL_BOSS_HEALTH_MODIFIER_ID,
                        "Prominent null boss health boost",
                        2.0,
                        class_1322.class_1323.field_6331
                ));
                // Sets health to the value from method_6063 right after the boost; this happens
                // only when the modifier is first added.
                livingEntity.method_6033(livingEntity.method_6063());
            }

            class_1324 attackDamage = livingEntity.method_5996(class_5134.field_23721);
            if (attackDamage != null && attackDamage.method_6199(NULL_BOSS_DAMAGE_MODIFIER_ID) == null) {
                // 0.65 scales attack damage by 1.65, for example from 10 to 16.5.
                attackDamage.method_26835(new class_1322(
                        NULL_BOSS_DAMAGE_MODIFIER_ID,
                        "Prominent null boss damage boost",
                        0.65,
                        class_1322.class_1323.field_6331
                ));
            }
        });
    }
}
