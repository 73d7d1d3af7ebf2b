/*
 * Applies a two-tier armor set bonus to a player's outgoing physical damage. With two or more
 * pieces, every physical hit is scaled by the titanic strength percent. With all four pieces, one
 * hit per cooldown is multiplied and then starts a timed damage buff. Per-player state lives in
 * two UUID-keyed maps of server ticks. tickServer prunes those maps and arms the cooldown for new
 * four-piece wearers, while modifyOutgoingDamage reads the maps, fires the empowered hit and
 * advances them.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.config.armorsets.WarriorSetConfig;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

public final class WarriorArmorSetBonus implements ArmorSetBonus {
    /**
     * Damage types in the spell_power "all" tag count as non-physical, so no bonus applies to
     * them.
     */
    private static final class_6862<class_8110> SPELL_POWER_MAGIC_DAMAGE = class_6862.method_40092(
        class_7924.field_42534,
        new class_2960("spell_power", "all")
    );
    /**
     * Tooltip arguments are suppliers, so the text shows the config values current at render time
     * rather than at class load.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
        "warrior",
        ArmorSetBonuses.itemTag("armor_sets/warrior"),
        List.of(
            ArmorSetDefinition.Tier.withArgs(
                2,
                "tooltip.prominent.armorset.warrior.titanic_strength.title",
                List.of(
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.warrior.titanic_strength.desc",
                        () -> new Object[] { fmt(cfg().titanic_strength_bonus_percent) }
                    )
                )
            ),
            ArmorSetDefinition.Tier.withArgs(
                4,
                "tooltip.prominent.armorset.warrior.rah.title",
                List.of(
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.warrior.rah.desc1",
                        () -> new Object[] { fmt(cfg().rah_cooldown_seconds), fmt(cfg().rah_hit_multiplier) }
                    ),
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.warrior.rah.desc2",
                        () -> new Object[] { fmt(cfg().rah_buff_bonus_percent), fmt(cfg().rah_buff_duration_seconds) }
                    )
                )
            )
        )
    );

    private static WarriorSetConfig cfg() { return WarriorSetConfig.get(); }
    private static String fmt(double value) { return PrimordialArmorSetConfigs.fmt(value); }

    /**
     * Reads the config on every call, so a changed cooldown takes effect the next time a cooldown
     * is armed.
     */
    private static int rahCooldownTicks() {
        return PrimordialArmorSetConfigs.ticks(cfg().rah_cooldown_seconds);
    }

    /**
     * Server tick from which the next empowered hit may fire; a missing entry means the cooldown
     * is not armed yet.
     */
    private final Map<UUID, Long> rahReadyTicks = new HashMap<>();
    /**
     * Server tick up to which the post-hit buff applies; the buff holds only while this value is
     * greater than the current tick.
     */
    private final Map<UUID, Long> rahBuffEndTicks = new HashMap<>();

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    /**
     * Runs each server tick to keep both maps limited to online four-piece wearers.
     */
    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Drops entries whose UUID no longer resolves to a player in the player list.
        rahReadyTicks.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        // Also drops buffs whose end tick has passed, since modifyOutgoingDamage treats those as
        // inactive anyway.
        rahBuffEndTicks.entrySet().removeIf(e -> e.getValue() <= currentServerTick || server.method_3760().method_14602(e.getKey()) == null);

        for (class_3222 player : server.method_3760().method_14571()) {
            int equippedPieces = definition().countEquippedPieces(player);
            UUID playerId = player.method_5667();
            if (equippedPieces < 4) {
                rahReadyTicks.remove(playerId);
                rahBuffEndTicks.remove(playerId);
                continue;
            }
            // putIfAbsent keeps an existing cooldown from being pushed back every tick, so the
            // first empowered hit comes one full cooldown after the set is completed.
            rahReadyTicks.putIfAbsent(playerId, currentServerTick + rahCooldownTicks());
        }
    }

    @Override
    public float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount, long currentServerTick) {
        // Non-physical damage leaves both the amount and the per-player state untouched.
        if (!isPhysicalDamage(source)) {
            return amount;
        }
        int equippedPieces = definition().countEquippedPieces(attacker);
        // Below two pieces, any leftover four-piece state is cleared, so re-equipping restarts the
        // cooldown from scratch.
        if (equippedPieces < 2) {
            rahReadyTicks.remove(attacker.method_5667());
            rahBuffEndTicks.remove(attacker.method_5667());
            return amount;
        }

        // Example: with a 15 percent bonus, 10 damage becomes 10 × 1.15 = 11.5.
        float modifiedAmount = amount * (float)(1.0 + cfg().titanic_strength_bonus_percent / 100.0);
        // Two or three pieces give only the flat bonus, and the four-piece state is reset.
        if (equippedPieces < 4) {
            rahReadyTicks.remove(attacker.method_5667());
            rahBuffEndTicks.remove(attacker.method_5667());
            return modifiedAmount;
        }

        UUID playerId = attacker.method_5667();
        // The buff multiplies on top of the titanic bonus; the default of 0 is never greater than
        // a real tick, so a missing entry means no buff.
        long buffEndTick = rahBuffEndTicks.getOrDefault(playerId, 0L);
        if (buffEndTick > currentServerTick) {
            modifiedAmount *= (float)(1.0 + cfg().rah_buff_bonus_percent / 100.0);
        }

        // If tickServer has not armed this player yet, the hit arms the cooldown now and does not
        // fire.
        long readyTick = rahReadyTicks.getOrDefault(playerId, currentServerTick + rahCooldownTicks());
        if (!rahReadyTicks.containsKey(playerId)) {
            rahReadyTicks.put(playerId, readyTick);
            return modifiedAmount;
        }
        // The cooldown is still running.
        if (currentServerTick < readyTick) {
            return modifiedAmount;
        }

        // Firing restarts the cooldown and the buff timer. Example: 11.5 with a multiplier of 2
        // returns 23, and a buff still running from the last trigger was already applied above.
        rahReadyTicks.put(playerId, currentServerTick + rahCooldownTicks());
        rahBuffEndTicks.put(playerId, currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().rah_buff_duration_seconds));
        return modifiedAmount * (float)cfg().rah_hit_multiplier;
    }

    /**
     * Physical here means the damage is neither of the two listed damage type keys nor in the
     * spell power tag.
     */
    private static boolean isPhysicalDamage(class_1282 source) {
        return !source.method_49708(class_8111.field_42349)
            && !source.method_49708(class_8111.field_42329)
            && !source.method_48789(SPELL_POWER_MAGIC_DAMAGE);
    }
}
