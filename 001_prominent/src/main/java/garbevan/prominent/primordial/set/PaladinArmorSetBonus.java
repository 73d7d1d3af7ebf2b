/*
 * Runs a two-tier armor set bonus from server ticks and damage hooks. The definition holds tooltip
 * keys for a 2-piece aura tier and a 4-piece shield tier; each description argument is a lambda
 * that calls cfg() when it runs, so it shows the config as it is at that moment. Each tick,
 * tickServer prunes per-player state, refreshes the aura buff every AURA_REFRESH_INTERVAL ticks
 * and advances each player's combat streak toward a divine shield. modifyIncomingDamage reduces
 * damage for players standing near another 2-piece wearer. allowDamage lets only sources in the
 * field_42242 tag through while DIVINE_SHIELD is active.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.PaladinSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class PaladinArmorSetBonus implements ArmorSetBonus {
    private static final String KEY_PREFIX = "tooltip.prominent.armorset.paladin.";
    /**
     * The buff lasts longer than the refresh gap, so refreshes overlap and the effect never lapses
     * while the wearer keeps allies nearby. For example, a buff applied at tick 100 runs to 115
     * and is renewed at tick 110.
     */
    private static final int AURA_REFRESH_INTERVAL = 10;
    private static final int AURA_BUFF_DURATION = 15;

    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "paladin",
            ArmorSetBonuses.itemTag("armor_sets/paladin"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "aura_of_protection.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "aura_of_protection.desc1",
                                    () -> new Object[]{fmt(cfg().aura_radius), fmt(cfg().aura_damage_reduction_percent)}),
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "aura_of_protection.desc2",
                                    () -> new Object[]{fmt(cfg().aura_holy_power_percent_per_ally), fmt(cfg().aura_holy_power_max_percent)})
                    )),
                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "divine_shield.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "divine_shield.desc1",
                                    () -> new Object[]{fmt(cfg().divine_shield_combat_seconds)}),
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "divine_shield.desc2",
                                    () -> new Object[]{fmt(cfg().divine_shield_duration_seconds), fmt(cfg().divine_shield_cooldown_seconds)})
                    ))
            )
    );

    /**
     * Counts consecutive qualifying ticks per player. Any tick that fails the piece, method_5805
     * or IN_COMBAT checks removes the entry, so only an unbroken streak reaches the threshold.
     */
    private final Map<UUID, Integer> combatTicks = new HashMap<>();
    /**
     * Holds the server tick at which each player's shield may next fire. A missing entry reads as
     * 0, which means the shield is ready.
     */
    private final Map<UUID, Long> shieldReadyAt = new HashMap<>();

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    private static PaladinSetConfig cfg() {
        return PaladinSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Drops entries for UUIDs that method_14602 no longer resolves, so departed players do not
        // leave state behind in either map.
        combatTicks.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        shieldReadyAt.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);

        for (class_3222 player : server.method_3760().method_14571()) {
            int pieces = DEFINITION.countEquippedPieces(player);
            // The aura check runs only on multiples of the interval. The shield check below runs
            // every tick, because the combat streak must grow by exactly one per tick.
            if (currentServerTick % AURA_REFRESH_INTERVAL == 0L) {
                tickAura(player, pieces);
            }
            tickDivineShield(player, pieces, currentServerTick);
        }
    }

    private static void tickAura(class_3222 player, int pieces) {
        // Wearers with fewer than 2 pieces, or who fail method_5805, or who pass method_7325, get
        // no buff. Their existing buff simply runs out within 15 ticks.
        if (pieces < 2 || !player.method_5805() || player.method_7325()) {
            return;
        }
        int allies = countAlliesInAura(player);
        if (allies <= 0) {
            return;
        }
        PaladinSetConfig config = cfg();
        // If aura_holy_power_percent_per_ally is not positive, the ally count stays uncapped.
        // Otherwise the count is capped at floor(max / perAlly), with a floor of 1. Example:
        // perAlly 5 and max 20 give a cap of 4, so 6 allies count as 4. A max below perAlly floors
        // to 0 and is raised to 1.
        int cappedAllies = allies;
        if (config.aura_holy_power_percent_per_ally > 0.0D) {
            int maxCountedAllies = Math.max(1, (int) Math.floor(config.aura_holy_power_max_percent / config.aura_holy_power_percent_per_ally));
            cappedAllies = Math.min(allies, maxCountedAllies);
        }
        // The amplifier is zero-based, so 1 ally gives amplifier 0 and 4 capped allies give
        // amplifier 3.
        player.method_6092(new class_1293(EffectRegistry.AURA_OF_PROTECTION, AURA_BUFF_DURATION, cappedAllies - 1, true, false, true));
    }

    private static int countAlliesInAura(class_3222 player) {
        // The radius is squared so it can be compared directly with method_5858 without a square
        // root; a radius of 8 becomes 64. Allies do not need to wear the set.
        double radiusSquared = cfg().aura_radius * cfg().aura_radius;
        int allies = 0;
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            // Skips the wearer itself, players whose method_37908 differs, and players that fail
            // method_5805 or pass method_7325.
            if (other == player || other.method_37908() != player.method_37908() || !other.method_5805() || other.method_7325()) {
                continue;
            }
            if (player.method_5858(other) <= radiusSquared) {
                allies++;
            }
        }
        return allies;
    }

    @Override
    public float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount, long currentServerTick) {
        // Amounts of zero or less, and victims that are not class_3222, pass through unchanged.
        if (amount <= 0.0F || !(victim instanceof class_3222 player)) {
            return amount;
        }
        // Protection comes from another 2-piece wearer nearby. The victim's own set never counts,
        // and the AURA_OF_PROTECTION effect and its level play no part in this reduction.
        if (!isProtectedByAura(player)) {
            return amount;
        }
        // The percent is turned into a fraction and the multiplier is clamped at 0, so a setting
        // above 100 blocks all damage instead of making it negative. Example: 20 percent turns 10
        // damage into 8.
        float reduction = (float) (cfg().aura_damage_reduction_percent / 100.0D);
        return amount * Math.max(0.0F, 1.0F - reduction);
    }

    private static boolean isProtectedByAura(class_3222 victim) {
        double radiusSquared = cfg().aura_radius * cfg().aura_radius;
        // Scans every player on each damage event and stops at the first qualifying wearer in
        // range.
        for (class_3222 paladin : victim.method_5682().method_3760().method_14571()) {
            if (paladin == victim || paladin.method_37908() != victim.method_37908() || !paladin.method_5805() || paladin.method_7325()) {
                continue;
            }
            if (DEFINITION.countEquippedPieces(paladin) < 2) {
                continue;
            }
            if (victim.method_5858(paladin) <= radiusSquared) {
                return true;
            }
        }
        return false;
    }

    private void tickDivineShield(class_3222 player, int pieces, long currentServerTick) {
        UUID playerId = player.method_5667();
        // Losing the 4-piece set or failing method_5805 resets the streak. The cooldown is left
        // running.
        if (pieces < 4 || !player.method_5805()) {
            combatTicks.remove(playerId);
            return;
        }
        // While on cooldown the method returns before any counting. The streak was already removed
        // when the shield fired, so counting restarts from zero once the cooldown ends.
        if (currentServerTick < shieldReadyAt.getOrDefault(playerId, 0L)) {
            return;
        }
        if (!player.method_6059(EffectRegistry.IN_COMBAT)) {
            combatTicks.remove(playerId);
            return;
        }
        // merge inserts 1 for a new streak or adds 1 to the stored count, and returns the new
        // total.
        int ticksInCombat = combatTicks.merge(playerId, 1, Integer::sum);
        // The threshold is whatever ticks() returns for the configured seconds. If it returns 100,
        // the shield fires on the 100th consecutive combat tick.
        if (ticksInCombat < PrimordialArmorSetConfigs.ticks(cfg().divine_shield_combat_seconds)) {
            return;
        }
        combatTicks.remove(playerId);
        // The cooldown is measured from the tick the shield fires, not from when the shield
        // expires.
        shieldReadyAt.put(playerId, currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().divine_shield_cooldown_seconds));
        triggerDivineShield(player);
    }

    private static void triggerDivineShield(class_3222 player) {
        int duration = PrimordialArmorSetConfigs.ticks(cfg().divine_shield_duration_seconds);
        applyShield(player, duration);

        // Shares the shield with at most one other player: the nearest one within
        // divine_shield_ally_radius, if any.
        class_3222 ally = findClosestAlly(player);
        if (ally != null) {
            applyShield(ally, duration);
        }
    }

    @Nullable
    private static class_3222 findClosestAlly(class_3222 player) {
        double radiusSquared = cfg().divine_shield_ally_radius * cfg().divine_shield_ally_radius;
        class_3222 closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            if (other == player || other.method_37908() != player.method_37908() || !other.method_5805() || other.method_7325()) {
                continue;
            }
            double distance = player.method_5858(other);
            // Uses >= so that on equal distances the player found first in list order is kept.
            if (distance > radiusSquared || distance >= closestDistance) {
                continue;
            }
            closest = other;
            closestDistance = distance;
        }
        return closest;
    }

    private static void applyShield(class_3222 target, int duration) {
        target.method_6092(new class_1293(EffectRegistry.DIVINE_SHIELD, duration, 0, false, true, true));
        // Particles and sound play only when the world is a class_3218. The effect itself is
        // applied either way.
        if (target.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11207,
                    target.method_23317(), target.method_23323(0.5D), target.method_23321(),
                    24, 0.4D, 0.7D, 0.4D, 0.05D);
            world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_14931, class_3419.field_15248, 0.5F, 1.4F);
        }
    }

    @Override
    public boolean allowDamage(class_1309 entity, class_1282 source, float amount, long currentServerTick) {
        if (!entity.method_6059(EffectRegistry.DIVINE_SHIELD)) {
            return true;
        }
        // While DIVINE_SHIELD is active, every source outside the field_42242 tag is refused. This
        // holds for any class_1309 that has the effect, not only players.
        return source.method_48789(class_8103.field_42242);
    }
}
