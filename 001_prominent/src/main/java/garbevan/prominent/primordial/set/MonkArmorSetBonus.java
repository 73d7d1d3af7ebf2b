/*
 * Grants two monk set bonuses, each timed per player UUID by absolute server ticks. With two or
 * more pieces, a hit with a fist weapon can open a window in martialArtistEndTicks, during which
 * modifyOutgoingDamage scales damage up. With four pieces, tickMeditationState watches for a rage
 * effect held with the fury weapon plus another fist weapon. When that state ends, a meditation
 * window opens, and each tick the wearer heals every nearby living player, including themself.
 * tickServer prunes expired or invalid entries before running the per-player meditation step.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.MonkSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.ItemRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.EntityPlayer_BetterCombat;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import safro.archon.registry.EffectRegistry;

public final class MonkArmorSetBonus implements ArmorSetBonus {

    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
        "monk",
        ArmorSetBonuses.itemTag("armor_sets/monk"),
        List.of(
            ArmorSetDefinition.Tier.withArgs(
                2,
                "tooltip.prominent.armorset.monk.martial_artist.title",
                List.of(
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.monk.martial_artist.desc1",
                        () -> new Object[] { fmt(cfg().martial_artist_proc_chance_percent) }
                    ),
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.monk.martial_artist.desc2",
                        () -> new Object[] {
                            fmt(cfg().martial_artist_bonus_percent),
                            fmt(cfg().martial_artist_duration_seconds)
                        }
                    )
                )
            ),
            ArmorSetDefinition.Tier.withArgs(
                4,
                "tooltip.prominent.armorset.monk.meditation.title",
                List.of(
                    ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.monk.meditation.desc1"),
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.monk.meditation.desc2",
                        () -> new Object[] { fmt(cfg().meditation_heal_percent) }
                    ),
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.monk.meditation.desc3",
                        () -> new Object[] { fmt(cfg().meditation_duration_seconds) }
                    )
                )
            )
        )
    );

    private static MonkSetConfig cfg() { return MonkSetConfig.get(); }
    private static String fmt(double value) { return PrimordialArmorSetConfigs.fmt(value); }
    private static int meditationDurationTicks() { return PrimordialArmorSetConfigs.ticks(cfg().meditation_duration_seconds); }

    /**
     * Each value is the tick at which a window ends; a value at or below the current tick means
     * the window is inactive.
     */
    private final Map<UUID, Long> martialArtistEndTicks = new HashMap<>();
    private final Map<UUID, Long> meditationEndTicks = new HashMap<>();
    /**
     * Players seen in the rage-with-fury state on an earlier tick; leaving that state is what
     * starts meditation.
     */
    private final Set<UUID> furyRageTrackedPlayers = new HashSet<>();

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Entries are removed once expired, once the player is offline, or once the player falls
        // below the tier's piece count, so a window does not survive unequipping.
        martialArtistEndTicks.entrySet().removeIf(entry -> {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            return entry.getValue() <= currentServerTick || player == null || definition().countEquippedPieces(player) < 2;
        });

        meditationEndTicks.entrySet().removeIf(entry -> {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            return entry.getValue() <= currentServerTick || player == null || definition().countEquippedPieces(player) < 4;
        });

        // Offline or under-four players lose rage tracking here, so logging out during rage does
        // not open a meditation window.
        furyRageTrackedPlayers.removeIf(uuid -> {
            class_3222 player = server.method_3760().method_14602(uuid);
            return player == null || definition().countEquippedPieces(player) < 4;
        });

        for (class_3222 player : server.method_3760().method_14571()) {
            tickMeditationState(player, currentServerTick);
        }
    }

    @Override
    public void postHit(class_1799 stack, class_1309 target, class_1657 attacker, long currentServerTick) {
        // Only the server side records proc windows.
        if (attacker.method_37908().method_8608()) {
            return;
        }

        if (definition().countEquippedPieces(attacker) < 2) {
            return;
        }

        // The item of the current attack is preferred, so an off-hand strike is judged by the
        // stack actually swung rather than the one passed to the hook.
        class_1799 attackingStack = resolveAttackingStack(attacker, stack);
        if (!attackingStack.method_31573(ItemRegistry.FIST_WEAPONS)) {
            return;
        }

        // Procs when the random float is below chance/100; for example, 15 percent procs on rolls
        // under 0.15. A repeat proc restarts the window from the current tick.
        if (attacker.method_6051().method_43057() >= (float) (cfg().martial_artist_proc_chance_percent / 100.0)) {
            return;
        }

        martialArtistEndTicks.put(attacker.method_5667(), currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().martial_artist_duration_seconds));
    }

    @Override
    public float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount, long currentServerTick) {
        // Breaking the set also discards any running window, so re-equipping does not restore it.
        if (definition().countEquippedPieces(attacker) < 2) {
            martialArtistEndTicks.remove(attacker.method_5667());
            return amount;
        }

        long buffEndTick = martialArtistEndTicks.getOrDefault(attacker.method_5667(), 0L);
        if (buffEndTick <= currentServerTick) {
            return amount;
        }

        // The multiplier is 1 + bonus/100; for example, a 30 percent bonus turns 10 damage into
        // 13. Expiry uses the same at-or-below test as the pruning in tickServer.
        return amount * (float) (1.0 + (cfg().martial_artist_bonus_percent / 100.0));
    }

    private void tickMeditationState(class_3222 player, long currentServerTick) {
        UUID playerId = player.method_5667();
        int equippedPieces = definition().countEquippedPieces(player);
        if (equippedPieces < 4) {
            furyRageTrackedPlayers.remove(playerId);
            meditationEndTicks.remove(playerId);
            return;
        }

        // Rage counts only with a valid fury loadout; losing either condition while tracked starts
        // meditation, lasting meditationDurationTicks from this tick.
        boolean rageActive = player.method_6059(EffectRegistry.RAGE) && hasValidFuryLoadout(player);
        if (rageActive) {
            furyRageTrackedPlayers.add(playerId);
        } else if (furyRageTrackedPlayers.remove(playerId)) {
            meditationEndTicks.put(playerId, currentServerTick + meditationDurationTicks());
        }

        long meditationEndTick = meditationEndTicks.getOrDefault(playerId, 0L);
        // A dead wearer keeps the window but heals no one while dead; tickServer removes the entry
        // once it expires.
        if (meditationEndTick <= currentServerTick || !player.method_5805()) {
            return;
        }

        healNearbyPlayers(player);
    }

    private void healNearbyPlayers(class_3222 sourcePlayer) {
        for (class_3222 targetPlayer : sourcePlayer.method_5682().method_3760().method_14571()) {
            if (targetPlayer.method_37908() != sourcePlayer.method_37908() || !targetPlayer.method_5805() || targetPlayer.method_7325()) {
                continue;
            }

            // Distance is compared squared; for example, radius 8 admits targets whose squared
            // distance is at most 64.
            double radius = cfg().meditation_radius;
            if (sourcePlayer.method_5858(targetPlayer) > radius * radius) {
                continue;
            }

            // Healing is spread over the window as the percent of max health divided by its ticks;
            // for example, 20 percent over 100 ticks is 0.002 per tick, which is 0.04 for 20 max
            // health and 4 over the whole window.
            float healPerTick = (float) (cfg().meditation_heal_percent / 100.0) / meditationDurationTicks();
            targetPlayer.method_6025(targetPlayer.method_6063() * healPerTick);
        }
    }

    /**
     * Fury in one hand is valid only when the other hand holds a fist-weapon-tagged item; with
     * fury in neither hand, the check fails.
     */
    private boolean hasValidFuryLoadout(class_1657 player) {
        boolean mainHandFury = player.method_6047().method_31574(ItemRegistry.FURY_OF_A_THOUSAND_FISTS.get());
        boolean offHandFury = player.method_6079().method_31574(ItemRegistry.FURY_OF_A_THOUSAND_FISTS.get());

        if (mainHandFury) {
            return player.method_6079().method_31573(ItemRegistry.FIST_WEAPONS);
        }

        if (offHandFury) {
            return player.method_6047().method_31573(ItemRegistry.FIST_WEAPONS);
        }

        return false;
    }

    /**
     * Falls back to the hook's stack when the attacker lacks the current-attack interface, has no
     * current attack, or that attack's stack is empty.
     */
    private class_1799 resolveAttackingStack(class_1657 attacker, class_1799 fallbackStack) {
        if (attacker instanceof EntityPlayer_BetterCombat betterCombatPlayer) {
            AttackHand currentAttack = betterCombatPlayer.getCurrentAttack();
            if (currentAttack != null && !currentAttack.itemStack().method_7960()) {
                return currentAttack.itemStack();
            }
        }

        return fallbackStack;
    }
}
