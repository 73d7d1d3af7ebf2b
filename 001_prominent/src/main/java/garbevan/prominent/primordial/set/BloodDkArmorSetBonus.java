/*
 * Runs a two-tier armor set bonus for the blood_dk set on the server. On each server tick,
 * tickServer first prunes per-player state for UUIDs the player list no longer resolves. It then
 * gives wearers of two or more pieces a timed, in-combat chance to spawn a blood clot near them.
 * For wearers of four or more pieces, a spell-cast listener counts released casts and banks a
 * pending proc every Nth cast, and modifySpellImpactDamage spends one proc per call to force a
 * critical amount, spawn clots and scale the damage. The three UUID maps are shared by these paths
 * and are cleared whenever a player drops below the piece count they need.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.BloodDkSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.utils.BloodClotUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.internals.casting.SpellCast;

public final class BloodDkArmorSetBonus implements ArmorSetBonus {
    /**
     * Clots land on a ring between these two horizontal distances from the player.
     */
    private static final double MIN_CLOT_RADIUS = 2.0D;
    private static final double MAX_CLOT_RADIUS = 6.0D;
    /**
     * Maximum number of blocks findGroundY scans downward from its start height before it gives
     * up.
     */
    private static final int GROUND_SEARCH_DEPTH = 24;

    /**
     * Tier lines get their format arguments from suppliers that call cfg() each time they run, so
     * the numbers reflect the config at the moment a supplier is invoked.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "blood_dk",
            ArmorSetBonuses.itemTag("armor_sets/blood_dk"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(
                            2,
                            "tooltip.prominent.armorset.blood_dk.coagulation.title",
                            List.of(
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.blood_dk.coagulation.desc1",
                                            () -> new Object[] { fmt(cfg().coagulation_interval_seconds), fmt(cfg().coagulation_proc_chance_percent) }),
                                    ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.blood_dk.coagulation.desc2"))),
                    ArmorSetDefinition.Tier.withArgs(
                            4,
                            "tooltip.prominent.armorset.blood_dk.blood_pact.title",
                            List.of(
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.blood_dk.blood_pact.desc1",
                                            () -> new Object[] { cfg().blood_pact_every_casts }),
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.blood_dk.blood_pact.desc2",
                                            () -> new Object[] { fmt(cfg().blood_pact_bonus_damage_percent) }),
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.blood_dk.blood_pact.desc3",
                                            () -> new Object[] { cfg().blood_pact_clot_count })))));

    /**
     * Last constructed bonus. The static damage hook and the cast listener both route to it and do
     * nothing while it is null.
     */
    private static BloodDkArmorSetBonus instance;
    /**
     * Keeps the SPELL_CAST listener to a single registration even when several instances are
     * constructed.
     */
    private static boolean spellCastListenerRegistered;

    private static BloodDkSetConfig cfg() { return BloodDkSetConfig.get(); }
    private static String fmt(double v) { return PrimordialArmorSetConfigs.fmt(v); }
    private static int coagulationIntervalTicks() { return PrimordialArmorSetConfigs.ticks(cfg().coagulation_interval_seconds); }

    /**
     * Per-player tick at which the next coagulation roll happens. An absent entry means the player
     * is not yet scheduled.
     */
    private final Map<UUID, Long> coagulationNextRollTicks = new HashMap<>();
    /**
     * Released casts counted toward the next blood pact proc. The count is reset to 0 when a proc
     * is banked.
     */
    private final Map<UUID, Integer> bloodPactSpellCastCounts = new HashMap<>();
    /**
     * Banked blood pact procs that no impact has spent yet. These can build up beyond one.
     */
    private final Map<UUID, Integer> bloodPactPendingProcs = new HashMap<>();

    public BloodDkArmorSetBonus() {
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Drops entries whose UUID the player list no longer resolves, so players who have left
        // leave no state behind.
        coagulationNextRollTicks.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        bloodPactSpellCastCounts.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        bloodPactPendingProcs.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);

        for (class_3222 player : server.method_3760().method_14571()) {
            int equippedPieces = definition().countEquippedPieces(player);
            UUID playerId = player.method_5667();

            if (equippedPieces < 2) {
                coagulationNextRollTicks.remove(playerId);
            } else {
                tickCoagulation(player, currentServerTick);
            }

            // Below four pieces, both the cast counter and any banked procs are discarded, so
            // removing a piece loses that progress.
            if (equippedPieces < 4) {
                bloodPactSpellCastCounts.remove(playerId);
                bloodPactPendingProcs.remove(playerId);
            }
        }
    }

    /**
     * Returns amount unchanged when no instance exists or any argument is null.
     */
    public static float modifySpellImpactDamage(class_3222 caster, Object impactContext, float amount) {
        if (instance == null || caster == null || impactContext == null) {
            return amount;
        }

        return instance.modifySpellImpactDamageInternal(caster, impactContext, amount);
    }

    private float modifySpellImpactDamageInternal(class_3222 player, Object impactContext, float amount) {
        // The piece check is repeated here because equipment can change between ticks. Falling
        // below four pieces discards the counter and any banked procs.
        if (definition().countEquippedPieces(player) < 4) {
            bloodPactSpellCastCounts.remove(player.method_5667());
            bloodPactPendingProcs.remove(player.method_5667());
            return amount;
        }

        UUID playerId = player.method_5667();
        int pendingProcs = bloodPactPendingProcs.getOrDefault(playerId, 0);
        if (pendingProcs <= 0) {
            return amount;
        }

        // Each call spends exactly one banked proc, whatever the amount.
        bloodPactPendingProcs.put(playerId, pendingProcs - 1);

        float critAdjustedAmount = resolveForcedCriticalAmount(impactContext, amount);
        spawnBloodClotsAroundPlayer(player, cfg().blood_pact_clot_count);

        // Example: a non-critical 10 damage with forcedCriticalValue 15 and a 20 percent bonus
        // returns 15 × 1.2 = 18.
        return critAdjustedAmount * (float) (1.0D + (cfg().blood_pact_bonus_damage_percent / 100.0D));
    }

    private static void registerSpellCastListener() {
        if (spellCastListenerRegistered) {
            return;
        }

        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }

            // Only the RELEASE action counts, so other SPELL_CAST actions never advance the
            // counter.
            if (args.action() != SpellCast.Action.RELEASE || instance == null) {
                return;
            }

            instance.onSpellCastReleased(player);
        });
    }

    private void onSpellCastReleased(class_3222 player) {
        UUID playerId = player.method_5667();
        if (definition().countEquippedPieces(player) < 4) {
            bloodPactSpellCastCounts.remove(playerId);
            bloodPactPendingProcs.remove(playerId);
            return;
        }

        // Example with blood_pact_every_casts at 3: casts one and two store 1 and 2. The third
        // cast reaches 3, resets the count to 0 and banks one proc. A setting of 1 or less banks a
        // proc on every cast.
        int castCount = bloodPactSpellCastCounts.getOrDefault(playerId, 0) + 1;
        if (castCount < cfg().blood_pact_every_casts) {
            bloodPactSpellCastCounts.put(playerId, castCount);
            return;
        }

        bloodPactSpellCastCounts.put(playerId, 0);
        bloodPactPendingProcs.put(playerId, bloodPactPendingProcs.getOrDefault(playerId, 0) + 1);
    }

    private void tickCoagulation(class_3222 player, long currentServerTick) {
        UUID playerId = player.method_5667();

        if (!player.method_6059(EffectRegistry.IN_COMBAT)) {
            coagulationNextRollTicks.remove(playerId);
            return;
        }

        // The first in-combat tick only schedules a roll one interval ahead and does not roll.
        // Example: entering combat at tick 1000 with a 100-tick interval puts the first roll at
        // tick 1100.
        long nextRollTick = coagulationNextRollTicks.getOrDefault(playerId, currentServerTick + coagulationIntervalTicks());
        if (!coagulationNextRollTicks.containsKey(playerId)) {
            coagulationNextRollTicks.put(playerId, nextRollTick);
            return;
        }

        if (currentServerTick < nextRollTick) {
            return;
        }

        // The next roll is rescheduled before rolling, so the interval stays fixed whether or not
        // the roll succeeds.
        coagulationNextRollTicks.put(playerId, currentServerTick + coagulationIntervalTicks());
        // The random value is compared against the percent as a fraction, so 25 percent passes
        // only when the value falls below 0.25.
        if (player.method_6051().method_43057() < (float) (cfg().coagulation_proc_chance_percent / 100.0D)) {
            spawnBloodClotsAroundPlayer(player, 1);
        }
    }

    private static void spawnBloodClotsAroundPlayer(class_3222 player, int clotCount) {
        // A zero or negative clot count, for example from config, spawns nothing.
        if (clotCount <= 0) {
            return;
        }

        class_3218 world = player.method_51469();
        for (int i = 0; i < clotCount; ++i) {
            class_243 spawnPosition = pickRandomCircleGroundPosition(world, player);
            BloodClotUtils.spawnBloodClot(world, spawnPosition, player.method_5667());
        }
    }

    private static class_243 pickRandomCircleGroundPosition(class_3218 world, class_3222 player) {
        // The angle spans a full turn in radians, and the radius falls between MIN_CLOT_RADIUS and
        // MAX_CLOT_RADIUS. Both are scaled by random values from the player's own generator.
        double angle = player.method_6051().method_43058() * 6.283185307179586D;
        double radius = MIN_CLOT_RADIUS + (player.method_6051().method_43058() * (MAX_CLOT_RADIUS - MIN_CLOT_RADIUS));

        double x = player.method_23317() + (Math.cos(angle) * radius);
        double z = player.method_23321() + (Math.sin(angle) * radius);
        double groundY = findGroundY(world, x, z, player.method_23318());

        return new class_243(x, groundY, z);
    }

    private static double findGroundY(class_3218 world, double x, double z, double referenceY) {
        int blockX = class_3532.method_15357(x);
        int blockZ = class_3532.method_15357(z);
        // Scanning starts two blocks above the floored reference height and never goes below the
        // world's minimum Y. Example: a reference of 64.3 scans from 66 down to 42, unless the
        // world floor is higher.
        int startY = class_3532.method_15357(referenceY) + 2;
        int minY = Math.max(world.method_31607(), startY - GROUND_SEARCH_DEPTH);

        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int y = startY; y >= minY; --y) {
            cursor.method_10103(blockX, y, blockZ);
            // When both block checks pass, the returned height is y of the lower block, not y + 1.
            if (world.method_8320(cursor).method_51366()) {
                cursor.method_10103(blockX, y + 1, blockZ);
                if (world.method_8320(cursor).method_26215()) {
                    return y;
                }
            }
        }

        // When no match is found, the position sits one block below the reference height.
        return referenceY - 1.0D;
    }

    private static float resolveForcedCriticalAmount(Object impactContext, float fallbackAmount) {
        // Reads the spell power result reflectively; a hit that already crit keeps its amount,
        // otherwise a positive forced critical value replaces it.
        Object powerResult = invokeNoArgs(impactContext, "power");
        // Falls back to a spellPower accessor when power yields nothing.
        if (powerResult == null) {
            powerResult = invokeNoArgs(impactContext, "spellPower");
        }
        if (powerResult == null) {
            return fallbackAmount;
        }

        Object isCritical = invokeNoArgs(powerResult, "isCritical");
        if (isCritical instanceof Boolean critical && critical) {
            return fallbackAmount;
        }

        Object forcedCriticalValue = invokeNoArgs(powerResult, "forcedCriticalValue");
        if (forcedCriticalValue instanceof Number forced) {
            float value = forced.floatValue();
            if (value > 0.0F) {
                return value;
            }
        }

        return fallbackAmount;
    }

    /**
     * getMethod finds only public methods. A missing method, an access failure or an exception
     * thrown inside the call all come back as null, which callers treat as absent.
     */
    private static Object invokeNoArgs(Object instance, String methodName) {
        try {
            Method method = instance.getClass().getMethod(methodName);
            return method.invoke(instance);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
