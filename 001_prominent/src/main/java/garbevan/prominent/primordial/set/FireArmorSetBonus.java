/*
 * Implements the fire mage armor set: a tooltip definition, plus server-side effects chosen by the
 * artifact the player has bound. Ekavar, Ash'edar and A'zhar each get their own tier 2 and tier 4
 * effects, and any other binding uses the default Scorching Heat and Living Bomb. Outside code
 * drives it through tickServer, the ArmorSetBonus damage callbacks, static hooks that forward to
 * the last constructed instance, and a Spell Engine cast listener. Per-player and per-target state
 * lives in UUID-keyed maps and a queue of pending flares. tickServer advances all of it and stores
 * the current tick that the event hooks read.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.FireSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.item.artifacts.Ashedar;
import garbevan.prominent.player.artifact.ArtifactAPI;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

/**
 * One object holds all mutable state; the static entry points reach it through the instance field,
 * so they do nothing until the constructor has run.
 */
public final class FireArmorSetBonus implements ArmorSetBonus {
    /**
     * isDefaultBranch compares against these three keys only, so a null binding or any other
     * artifact key falls through to the default branch.
     */
    public static final String EKAVAR = "ekavar_staff";   // Branch A
    public static final String ASHEDAR = "ashedar_essence"; // Branch B
    public static final String AZHAR = "azhar";          // Branch C

    /**
     * Matched against the cast spell's id in the listener: Fire Breath on CHANNEL actions, Meteor
     * on RELEASE actions.
     */
    private static final class_2960 FIRE_BREATH_SPELL = new class_2960("wizards", "fire_breath");
    private static final class_2960 METEOR_SPELL = new class_2960("wizards", "fire_meteor");

    /** Ticks after the last fire breath channel during which fire breath still counts as active. */
    private static final int FIRE_BREATH_GRACE_TICKS = 20;

    /** Interval between burn damage ticks. */
    private static final int BURN_TICK_INTERVAL_TICKS = 20;

    /** Twelve ticks of fall before Solar Mastery's beam strikes the blinded enemy's zone. */
    private static final int FLARE_FALL_TICKS = 12;

    /**
     * Spells whose echo novas are suppressed for a short window after this set's
     * burns deal damage; their own impacts don't feed Scorching Heat.
     */
    private static final Set<class_2960> STARFORGE_ECHO_SPELLS = Set.of(
            new class_2960("spellbladenext", "arcaneoverdrive"),
            new class_2960("spellbladenext", "frostoverdrive"),
            new class_2960("spellbladenext", "fireoverdrive"));

    /** Length of the per-caster echo suppression window set by suppressEchoNovas. */
    private static final int ECHO_SUPPRESS_WINDOW_TICKS = 12; // ~0.6s

    /**
     * Looked up on each use rather than held in a field, so every calculation reads whatever
     * FireSetConfig.get() returns at that moment.
     */
    private static FireSetConfig cfg() {
        return FireSetConfig.get();
    }

    private static final String KEY_PREFIX = "tooltip.prominent.armorset.fire_armor_set.";

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    /**
     * All second-based config values go through this shared conversion before they are compared
     * with server ticks.
     */
    private static int ticks(double seconds) {
        return PrimordialArmorSetConfigs.ticks(seconds);
    }

    /**
     * Tier 1 is shared and highlights the three artifacts; the ArtifactVariants map gives each
     * bound artifact its tier 2 and tier 4 lines, and the trailing list is used for other
     * bindings. Description arguments are passed as suppliers, so they are read from cfg() when
     * invoked, not when this constant is built.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "fire_armor_set",
            ArmorSetBonuses.itemTag("armor_sets/fire_mage"),
            List.of(
                    ArmorSetDefinition.Tier.withHighlights(1, KEY_PREFIX + "magical_transmutation.title",
                            List.of(KEY_PREFIX + "magical_transmutation.desc"),
                            List.of(
                                    new ArmorSetDefinition.ArtifactHighlight(EKAVAR, "Ekavar"),
                                    new ArmorSetDefinition.ArtifactHighlight(ASHEDAR, "Ash'edar"),
                                    new ArmorSetDefinition.ArtifactHighlight(AZHAR, "A'zhar")))),
                    new ArmorSetDefinition.ArtifactVariants(Map.of(
                            EKAVAR, List.of(
                                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "ekavar.inner_power.title",
                                            List.of(
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.inner_power.desc1",
                                                            () -> new Object[]{ fmt(cfg().inner_power_stack_percent), fmt(cfg().inner_power_window_seconds) }),
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.inner_power.desc2",
                                                            () -> new Object[]{ fmt(cfg().inner_power_burn_percent), fmt(cfg().inner_power_burn_interval_seconds), fmt(cfg().inner_power_burn_percent_fire_breath) }))),
                                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "ekavar.combustion.title",
                                            List.of(
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.combustion.desc1"),
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.combustion.desc2",
                                                            () -> new Object[]{ fmt(cfg().combustion_cooldown_seconds) })))),
                            ASHEDAR, List.of(
                                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "ashedar.twin_resonance.title",
                                            List.of(
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ashedar.twin_resonance.desc",
                                                            () -> new Object[]{ fmt(cfg().twin_resonance_fire_bonus_percent), fmt(cfg().twin_resonance_duration_seconds) }))),
                                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "ashedar.solar_mastery.title",
                                            List.of(
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ashedar.solar_mastery.desc1",
                                                            () -> new Object[]{ fmt(cfg().solar_mastery_flare_fire_multiplier * 100.0)}),
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ashedar.solar_mastery.desc2",
                                                            () -> new Object[]{ fmt(cfg().solar_mastery_eclipse_extension_seconds), fmt(cfg().solar_mastery_internal_cooldown_seconds) })))),
                            AZHAR, List.of(
                                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "azhar.soulfire_edge.title",
                                            List.of(
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "azhar.soulfire_edge.desc",
                                                            () -> new Object[]{ fmt(cfg().soulfire_edge_bonus_percent) })))
                                            ,
                                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "azhar.gluttony.title",
                                            List.of(
                                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "azhar.gluttony.desc",
                                                            () -> new Object[]{ fmt(cfg().gluttony_radius), fmt(cfg().gluttony_missing_health_percent) }))))
                            ),
                    List.of(
                            ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "default.scorching_heat.title",
                                    List.of(
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "default.scorching_heat.desc",
                                                    () -> new Object[]{ fmt(cfg().scorching_heat_burn_percent), fmt(cfg().scorching_heat_duration_seconds) }))),
                            ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "default.living_bomb.title",
                                    List.of(
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "default.living_bomb.desc1",
                                                    () -> new Object[]{ fmt(cfg().living_bomb_chance_percent) }),
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "default.living_bomb.desc2",
                                                    () -> new Object[]{ fmt(cfg().living_bomb_explosion_percent_of_hit), fmt(cfg().living_bomb_radius)}))))
    ));

    /**
     * Overwritten by every constructor call, so the static hooks and the cast listener always act
     * on the most recently built object; while it is null they return without effect.
     */
    private static FireArmorSetBonus instance;
    /**
     * Static, so the Spell Engine listener is registered at most once however many instances are
     * built; the listener itself always reads the current instance.
     */
    private static boolean spellCastListenerRegistered;

    // Branch A — Ekavar: fractional damage store per (attacker -> target)
    private final Map<UUID, Map<UUID, TargetState>> innerPowerState = new HashMap<>();

    // Branch A — Fire Breath channel tracking and Combustion
    private final Map<UUID, Long> lastFireBreathChannelTick = new HashMap<>();
    /**
     * Last tick of the Combustion window that a Meteor release opens; the window includes this
     * tick because both checks use a strict >.
     */
    private final Map<UUID, Long> combustionPendingExpiry = new HashMap<>();
    /**
     * Tick at which Combustion may fire again; it blocks both opening a new window and triggering
     * inside one.
     */
    private final Map<UUID, Long> combustionReadyAt = new HashMap<>();

    // Default branch — per-second burn portions (Scorching Heat stacks)
    private final Map<UUID, Map<UUID, BurnState>> burnStates = new HashMap<>();

    // Branch B — Twin Resonance: blade swap detection
    private final Map<UUID, Integer> lastAshedarForm = new HashMap<>();

    // Branch B — Solar Mastery: internal cooldown + pending ground flares
    private final Map<UUID, Long> solarMasteryReadyAt = new HashMap<>();
    /**
     * Shared by all players and processed in insertion order; a flare leaves the queue when it
     * lands or when its world or caster can no longer be found.
     */
    private final ArrayDeque<SolarFlare> solarFlares = new ArrayDeque<>();
    /**
     * Written at the start of tickServer; the event hooks run between ticks and use this value,
     * and it stays 0 until the first tick.
     */
    private long currentServerTick;

    /** Per-player server tick until which Starforge echo novas are suppressed. */
    private final Map<UUID, Long> echoSuppressedUntil = new HashMap<>();

    /**
     * Building a second instance replaces the first as the target of every static hook.
     */
    public FireArmorSetBonus() {
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    /**
     * May return null; callers only compare it with equals against the fixed keys, so null never
     * reaches a dereference.
     */
    private static @Nullable String boundArtifactOf(class_3222 player) {
        return ArtifactAPI.getArtifactType(player);
    }

    private static boolean isDefaultBranch(@Nullable String boundArtifact) {
        return !EKAVAR.equals(boundArtifact) && !ASHEDAR.equals(boundArtifact) && !AZHAR.equals(boundArtifact);
    }

    /**
     * Reads the player's value of the fire spell-school attribute; Solar Mastery scales its flare
     * damage from it.
     */
    private static double firePower(class_3222 player) {
        return player.method_26825(SpellSchools.FIRE.attribute);
    }

    /**
     * The effect's amplifier counts from 0, so amplifier 0 gives one stack; an absent effect gives
     * 0.
     */
    private static int brokenSoulStacks(class_1309 entity) {
        class_1293 effect = entity.method_6112(EffectRegistry.BROKEN_SOUL);
        return effect == null ? 0 : effect.method_5578() + 1;
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        this.currentServerTick = currentServerTick;
        // Every twentieth tick, entries for players no longer found in the player list are
        // dropped. Suppression windows are also dropped once they have ended, so no map keeps an
        // offline player's UUID for long.
        if (currentServerTick % 20L == 0L) {
            innerPowerState.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            lastFireBreathChannelTick.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            combustionPendingExpiry.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            combustionReadyAt.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            burnStates.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            lastAshedarForm.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            solarMasteryReadyAt.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
            echoSuppressedUntil.entrySet().removeIf(entry -> entry.getValue() <= currentServerTick
                    || server.method_3760().method_14602(entry.getKey()) == null);
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();
            int equippedPieces = definition().countEquippedPieces(player);
            // Below two pieces only the Ekavar and Twin Resonance state is cleared. Burns, fire
            // breath stamps and Solar Mastery cooldowns remain, so Scorching Heat already applied
            // keeps ticking.
            if (equippedPieces < 2) {
                innerPowerState.remove(playerId);
                combustionPendingExpiry.remove(playerId);
                combustionReadyAt.remove(playerId);
                lastAshedarForm.remove(playerId);
                continue;
            }
            Long pending = combustionPendingExpiry.get(playerId);
            // Strict >, so the window still counts on its expiry tick; onPlayerDealDamage applies
            // the same test.
            if (pending != null && currentServerTick > pending) {
                combustionPendingExpiry.remove(playerId);
            }
            String boundArtifact = boundArtifactOf(player);
            // Forgetting the stored form when Ash'edar is not bound means re-binding starts with a
            // fresh first sample instead of a false swap.
            if (ASHEDAR.equals(boundArtifact)) {
                detectBladeSwap(player);
            } else {
                lastAshedarForm.remove(playerId);
            }
            tickInnerPower(player, currentServerTick);
        }
        // Burns and flares are processed once per tick for all casters, after the per-player loop,
        // so they also run for casters who took pieces off.
        tickBurns(server, currentServerTick);
        tickSolarFlares(server, currentServerTick);
    }

    // ==================== Spell impact hooks ====================

    /**
     * Applies the Twin Resonance (Ash'edar) and Soulfire Edge (A'zhar) bonuses
     * to FIRE spell impact damage.
     */
    public static float modifySpellImpactDamage(class_3222 caster, SpellInfo spellInfo, float amount) {
        if (instance == null || caster == null || spellInfo == null || amount <= 0.0f) {
            return amount;
        }
        return instance.modifySpellImpactDamageInternal(caster, spellInfo, amount);
    }

    /**
     * The branches exclude each other through the bound artifact, so at most one multiplier
     * applies. Example: a 20 percent Twin Resonance bonus turns a 10 damage impact into 10 * 1.2 =
     * 12.
     */
    private float modifySpellImpactDamageInternal(class_3222 caster, SpellInfo spellInfo, float amount) {
        if (spellInfo.spell() == null || spellInfo.spell().school != SpellSchools.FIRE) {
            return amount;
        }
        if (definition().countEquippedPieces(caster) < 2) {
            return amount;
        }
        FireSetConfig config = cfg();
        String boundArtifact = boundArtifactOf(caster);
        if (ASHEDAR.equals(boundArtifact) && caster.method_6059(EffectRegistry.TWIN_RESONANCE)) {
            return amount * (float) (1.0 + config.twin_resonance_fire_bonus_percent / 100.0);
        }
        if (AZHAR.equals(boundArtifact) && brokenSoulStacks(caster) > 0) {
            return amount * (float) (1.0 + config.soulfire_edge_bonus_percent / 100.0);
        }
        return amount;
    }

    /**
     * Applies Scorching Heat, and possibly detonates Living Bomb, on default-branch
     * FIRE spell hits.
     */
    public static void onSpellDamageImpact(class_3222 caster, class_1309 target, SpellInfo spellInfo, float amount) {
        if (instance == null || caster == null || target == null || spellInfo == null || amount <= 0.0f) {
            return;
        }
        instance.onSpellDamageImpactInternal(caster, target, spellInfo, amount);
    }

    /**
     * Living Bomb is checked before the new burn is added, so the first hit on a target can never
     * detonate. A detonating hit clears the old burn and then starts a fresh one from its own
     * damage.
     */
    private void onSpellDamageImpactInternal(class_3222 caster, class_1309 target, SpellInfo spellInfo, float amount) {
        if (spellInfo.spell() == null || spellInfo.spell().school != SpellSchools.FIRE) {
            return;
        }
        // Starforge echo spells never feed the burn.
        if (STARFORGE_ECHO_SPELLS.contains(spellInfo.id())) {
            return;
        }
        int equippedPieces = definition().countEquippedPieces(caster);
        if (equippedPieces < 2) {
            return;
        }
        String boundArtifact = boundArtifactOf(caster);
        if (!isDefaultBranch(boundArtifact)) {
            return;
        }
        // The roll passes when the random double in [0, 1) is below the percent over 100; with 15
        // percent, rolls under 0.15 detonate.
        if (equippedPieces >= 4 && hasActiveBurn(caster, target)
                && caster.method_6051().method_43058() < cfg().living_bomb_chance_percent / 100.0) {
            detonateLivingBomb(caster, target, amount);
        }
        applyScorchingHeat(caster, target, amount);
    }

    /** Suppresses the player's Starforge echo novas for a short window. */
    private void suppressEchoNovas(class_3222 player, long currentServerTick) {
        echoSuppressedUntil.put(player.method_5667(), currentServerTick + ECHO_SUPPRESS_WINDOW_TICKS);
    }

    /**
     * {@code true} only for a Starforge echo spell of a server-side caster whose
     * suppression window is still open.
     */
    public static boolean isStarforgeEchoSuppressed(@Nullable class_1309 caster, @Nullable class_2960 spellId) {
        if (instance == null || caster == null || spellId == null
                || caster.method_37908().method_8608()) {
            return false;
        }
        if (!STARFORGE_ECHO_SPELLS.contains(spellId)) {
            return false;
        }
        // Measured against currentServerTick, so a query between ticks compares with the last tick
        // tickServer recorded.
        Long until = instance.echoSuppressedUntil.get(caster.method_5667());
        return until != null && instance.currentServerTick < until;
    }

    // ==================== Default branch — Living Bomb + Scorching Heat ====================

    private boolean hasActiveBurn(class_3222 caster, class_1309 target) {
        // An empty portion queue counts as no burn even if its entry has not yet been removed.
        Map<UUID, BurnState> targets = burnStates.get(caster.method_5667());
        BurnState state = targets == null ? null : targets.get(target.method_5667());
        return state != null && !state.portions.isEmpty();
    }

    /**
     * The burn total is spread evenly over the rounded duration. Example: a 40 damage hit, 25
     * percent and 4 seconds give a total of 10, queued as one portion paying 2.5 on each of 4 burn
     * ticks. Durations below one second are raised to one.
     */
    private void applyScorchingHeat(class_3222 caster, class_1309 target, float amount) {
        FireSetConfig config = cfg();
        double durationSeconds = Math.max(1.0, config.scorching_heat_duration_seconds);
        float total = amount * (float) (config.scorching_heat_burn_percent / 100.0);
        if (total <= 0.0f) {
            return;
        }
        int seconds = Math.max(1, (int) Math.round(durationSeconds));
        // A new pair schedules its first burn one interval ahead; an existing pair keeps its
        // schedule, so a stacked portion is first paid on the pair's next burn tick.
        BurnState state = burnStates.computeIfAbsent(caster.method_5667(), k -> new HashMap<>())
                .computeIfAbsent(target.method_5667(), k -> new BurnState(currentServerTick + BURN_TICK_INTERVAL_TICKS));
        state.portions.addLast(new BurnPortion(total / seconds, seconds));
        // Reapplied on every hit with the full duration; the effect is only for display, since
        // tickBurns computes the damage from the portions.
        target.method_6092(new class_1293(EffectRegistry.BURN, ticks(durationSeconds), 0, false, true, true));
    }

    /**
     * Every victim within the radius of the target, including the target, takes the same share of
     * the triggering hit. Example: a 30 damage hit at 50 percent deals 15 to each.
     */
    private void detonateLivingBomb(class_3222 caster, class_1309 target, float hitAmount) {
        Map<UUID, BurnState> targets = burnStates.get(caster.method_5667());
        // The burn is cleared before the early return below, so a zero percent setting still
        // consumes the burn without exploding.
        if (targets != null) {
            targets.remove(target.method_5667());
        }
        target.method_6016(EffectRegistry.BURN);

        float damage = hitAmount * (float) (cfg().living_bomb_explosion_percent_of_hit / 100.0);
        if (damage <= 0.0f || !(target.method_37908() instanceof class_3218 world)) {
            return;
        }
        class_243 center = new class_243(target.method_23317(), target.method_23323(0.5), target.method_23321());
        double radius = cfg().living_bomb_radius;
        for (class_1309 victim : collectVictims(caster, world, center, radius)) {
            victim.method_5643(SpellDamageSource.player(SpellSchools.FIRE, caster), damage);
        }
        world.method_14199(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 1, 0.2, 0.2, 0.2, 0.0);
        world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351, center.field_1350, 40, radius * 0.3, 0.5, radius * 0.3, 0.15);
        world.method_14199(class_2398.field_11239, center.field_1352, center.field_1351, center.field_1350, 8, 0.3, 0.3, 0.3, 0.0);
        playSound(world, center, "fire_meteor_impact", class_3417.field_15152, 1.0f, 1.3f);
    }

    /**
     * A caster who is not found loses all their burns at once.
     */
    private void tickBurns(MinecraftServer server, long currentServerTick) {
        Iterator<Map.Entry<UUID, Map<UUID, BurnState>>> casters = burnStates.entrySet().iterator();
        while (casters.hasNext()) {
            Map.Entry<UUID, Map<UUID, BurnState>> casterEntry = casters.next();
            class_3222 caster = server.method_3760().method_14602(casterEntry.getKey());
            if (caster == null) {
                casters.remove();
                continue;
            }
            Iterator<Map.Entry<UUID, BurnState>> targets = casterEntry.getValue().entrySet().iterator();
            while (targets.hasNext()) {
                Map.Entry<UUID, BurnState> targetEntry = targets.next();
                BurnState state = targetEntry.getValue();
                // Pairs that are not yet due are skipped untouched, even if their target is
                // already gone.
                if (currentServerTick < state.nextTickAt) {
                    continue;
                }
                // The next tick is scheduled before the target checks, from the current tick
                // rather than from the previous due tick.
                state.nextTickAt = currentServerTick + BURN_TICK_INTERVAL_TICKS;
                class_1309 target = findLivingEntity(server, targetEntry.getKey());
                // Dead targets, missing targets and targets in another world than the caster lose
                // their queued burn.
                if (target == null || !target.method_5805() || target.method_37908() != caster.method_37908()) {
                    targets.remove();
                    continue;
                }
                // All portions on the pair are summed and each is counted down. Example: portions
                // of 2.5 with 4 left and 1.0 with 1 left deal 3.5, and the second portion is
                // removed.
                float damage = 0.0f;
                Iterator<BurnPortion> portions = state.portions.iterator();
                while (portions.hasNext()) {
                    BurnPortion portion = portions.next();
                    damage += portion.perSecond;
                    if (--portion.secondsLeft <= 0) {
                        portions.remove();
                    }
                }
                if (damage > 0.0f) {
                    // Keep the burn hit from triggering Starforge echo novas.
                    suppressEchoNovas(caster, currentServerTick);
                    target.method_5643(SpellDamageSource.player(SpellSchools.FIRE, caster), damage);
                    if (target.method_37908() instanceof class_3218 world) {
                        world.method_14199(class_2398.field_11240,
                                target.method_23317(), target.method_23323(0.6), target.method_23321(),
                                4, 0.25, 0.35, 0.25, 0.01);
                    }
                }
                // Once the last portion has run out the pair is removed, which also makes
                // hasActiveBurn false for the next Living Bomb roll.
                if (state.portions.isEmpty()) {
                    targets.remove();
                }
            }
            if (casterEntry.getValue().isEmpty()) {
                casters.remove();
            }
        }
    }

    // ==================== Branch B — Twin Resonance ====================

    /** Grants Twin Resonance when the held Ash'edar changes form since the last check. */
    private void detectBladeSwap(class_3222 player) {
        if (!(player.method_6047().method_7909() instanceof Ashedar ashedar)) {
            return;
        }
        // put returns the previous form; the first observation has none and only records the form
        // without granting anything.
        Integer previous = lastAshedarForm.put(player.method_5667(), ashedar.getType());
        if (previous != null && previous != ashedar.getType()) {
            applyTwinResonance(player);
        }
    }

    private void onArcaneCastReleased(class_3222 player) {
        if (definition().countEquippedPieces(player) < 2 || !ASHEDAR.equals(boundArtifactOf(player))) {
            return;
        }
        applyTwinResonance(player);
    }

    /**
     * Reapplying with the full duration refreshes an active Twin Resonance rather than stacking
     * it.
     */
    private void applyTwinResonance(class_3222 player) {
        player.method_6092(new class_1293(EffectRegistry.TWIN_RESONANCE, ticks(cfg().twin_resonance_duration_seconds), 0, false, true, true));
    }

    // ==================== Branch B — Solar Mastery ====================

    /**
     * Queues a Solar Mastery flare at the first blinded target and extends an
     * active Solar Eclipse, subject to the internal cooldown.
     */
    public static void onProminenceBlind(class_3222 caster, class_1309 firstBlinded) {
        if (instance == null || caster == null || firstBlinded == null) {
            return;
        }
        instance.onProminenceBlindInternal(caster, firstBlinded);
    }

    /**
     * Needs four pieces and a bound Ash'edar. The internal cooldown starts when a flare is queued,
     * so blinds during the cooldown neither queue a flare nor extend the eclipse.
     */
    private void onProminenceBlindInternal(class_3222 caster, class_1309 firstBlinded) {
        if (definition().countEquippedPieces(caster) < 4 || !ASHEDAR.equals(boundArtifactOf(caster))) {
            return;
        }
        long readyAt = solarMasteryReadyAt.getOrDefault(caster.method_5667(), 0L);
        if (currentServerTick < readyAt) {
            return;
        }
        FireSetConfig config = cfg();
        solarMasteryReadyAt.put(caster.method_5667(), currentServerTick + ticks(config.solar_mastery_internal_cooldown_seconds));
        // The position and world are copied at trigger time, so the flare lands where the target
        // stood even if it moves during the fall.
        solarFlares.add(new SolarFlare(caster.method_5667(),
                firstBlinded.method_37908().method_27983(),
                new class_243(firstBlinded.method_23317(), firstBlinded.method_23318(), firstBlinded.method_23321()),
                currentServerTick + FLARE_FALL_TICKS));
        // Extend an active Solar Eclipse, keeping its other properties.
        class_1293 eclipse = caster.method_6112(EffectRegistry.SOLAR_ECLIPSE);
        if (eclipse != null) {
            // Adds ticks(extension seconds) to the remaining duration and copies the amplifier and
            // flags, so only the length changes.
            caster.method_6092(new class_1293(EffectRegistry.SOLAR_ECLIPSE, eclipse.method_5584() + ticks(config.solar_mastery_eclipse_extension_seconds),
                    eclipse.method_5578(), eclipse.method_5591(), eclipse.method_5581(), eclipse.method_5592()));
        }
    }

    /**
     * A flare whose world or caster is missing is dropped without dealing damage.
     */
    private void tickSolarFlares(MinecraftServer server, long currentServerTick) {
        Iterator<SolarFlare> iterator = solarFlares.iterator();
        while (iterator.hasNext()) {
            SolarFlare flare = iterator.next();
            class_3218 world = server.method_3847(flare.worldKey());
            class_3222 caster = server.method_3760().method_14602(flare.casterId());
            if (world == null || caster == null) {
                iterator.remove();
                continue;
            }
            if (currentServerTick < flare.impactTick()) {
                // Falling beam, descending toward the impact point
                class_243 pos = flare.position();
                // With impact at T + 12, the tick-T+1 pass has 11 ticks left, giving progress 1/12
                // and a height of about 12.8 blocks. At T+11 the height is about 1.2 blocks, and
                // at T+12 the flare lands.
                double progress = 1.0 - (flare.impactTick() - currentServerTick) / (double) FLARE_FALL_TICKS;
                double height = 14.0 * (1.0 - progress);
                world.method_14199(class_2398.field_11240, pos.field_1352, pos.field_1351 + height, pos.field_1350,
                        8, 0.4, 0.4, 0.4, 0.03);
                world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351 + height, pos.field_1350,
                        2, 0.15, 0.15, 0.15, 0.01);
                continue;
            }
            executeSolarFlareImpact(caster, world, flare);
            iterator.remove();
        }
    }

    /**
     * Damage is the caster's fire power at impact time times the multiplier; for example, 20 power
     * with a 1.5 multiplier deals 30 to each victim. Particles and sound play even when the damage
     * is zero.
     */
    private static void executeSolarFlareImpact(class_3222 caster, class_3218 world, SolarFlare flare) {
        FireSetConfig config = cfg();
        float damage = (float) (firePower(caster) * config.solar_mastery_flare_fire_multiplier);
        class_243 center = flare.position();
        double radius = config.solar_mastery_flare_radius;
        if (damage > 0.0f) {
            for (class_1309 victim : collectVictims(caster, world, center, radius)) {
                victim.method_5643(SpellDamageSource.player(SpellSchools.FIRE, caster), damage);
            }
        }
        // Impact particles
        world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351, center.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
        world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351 + 0.5, center.field_1350, 60, radius * 0.3, 0.6, radius * 0.3, 0.1);
        world.method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + 0.5, center.field_1350, 20, radius * 0.2, 0.5, radius * 0.2, 0.05);
        playSound(world, center, "fire_meteor_impact", class_3417.field_15152, 1.3f, 1.1f);
    }

    // ==================== Branch C — Soulfire Edge / Gluttony ====================

    @Override
    public float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount, long currentServerTick) {
        if (amount <= 0.0f || attacker.method_37908().method_8608() || !(attacker instanceof class_3222 player)) {
            return amount;
        }
        if (!source.method_49708(class_8111.field_42320)) {
            return amount;
        }
        if (definition().countEquippedPieces(player) < 2 || !AZHAR.equals(boundArtifactOf(player))) {
            return amount;
        }
        if (brokenSoulStacks(player) <= 0) {
            return amount;
        }
        return amount * (float) (1.0 + cfg().soulfire_edge_bonus_percent / 100.0);
    }

    /** Gluttony: when Broken Soul expires, nearby enemies take a share of the player's missing health. */
    public static void onBrokenSoulExpired(class_1309 entity) {
        if (instance == null || !(entity instanceof class_3222 player) || player.method_37908().method_8608()) {
            return;
        }
        instance.onBrokenSoulExpiredInternal(player);
    }

    /**
     * Damage is a share of health missing at expiry. Example: 40 max and 15 current health leave
     * 25 missing, and 20 percent of that deals 5 to each victim. A player at full health triggers
     * nothing, not even the particles.
     */
    private void onBrokenSoulExpiredInternal(class_3222 player) {
        if (definition().countEquippedPieces(player) < 4 || !AZHAR.equals(boundArtifactOf(player))) {
            return;
        }
        FireSetConfig config = cfg();
        float missingHealth = Math.max(0.0f, player.method_6063() - player.method_6032());
        float damage = missingHealth * (float) (config.gluttony_missing_health_percent / 100.0);
        if (damage <= 0.0f) {
            return;
        }
        class_3218 world = player.method_51469();
        class_243 center = new class_243(player.method_23317(), player.method_23323(0.5), player.method_23321());
        double radius = config.gluttony_radius;
        for (class_1309 victim : collectVictims(player, world, center, radius)) {
            // Uses the soul school, unlike the fire-school damage dealt elsewhere in this file.
            victim.method_5643(SpellDamageSource.player(SpellSchools.SOUL, player), damage);
        }
        world.method_14199(class_2398.field_22246, center.field_1352, center.field_1351, center.field_1350, 50, radius * 0.3, 0.6, radius * 0.3, 0.12);
        world.method_14199(class_2398.field_23114, center.field_1352, center.field_1351 + 0.5, center.field_1350, 20, radius * 0.2, 0.4, radius * 0.2, 0.05);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_23060, class_3419.field_15248, 1.2f, 0.8f);
    }

    // ==================== Branch A — Inner Power / Combustion ====================

    private void tickInnerPower(class_3222 player, long currentServerTick) {
        UUID playerId = player.method_5667();
        Map<UUID, TargetState> targets = innerPowerState.get(playerId);
        if (targets == null || targets.isEmpty()) {
            return;
        }
        boolean fireBreathActive = isFireBreathActive(playerId, currentServerTick);
        // Chosen once per call for all targets, so the Fire Breath rate applies to every target
        // while a channel stamp is fresh.
        float burnFraction = (float) ((fireBreathActive
                ? cfg().inner_power_burn_percent_fire_breath
                : cfg().inner_power_burn_percent) / 100.0);
        Iterator<Map.Entry<UUID, TargetState>> iterator = targets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, TargetState> entry = iterator.next();
            UUID targetId = entry.getKey();
            TargetState state = entry.getValue();
            state.trimExpired(currentServerTick);
            if (state.samples.isEmpty()) {
                iterator.remove();
                continue;
            }
            class_1309 target = findLivingEntity(player.method_51469().method_8503(), targetId);
            if (target == null || !target.method_5805() || target.method_37908() != player.method_51469()) {
                iterator.remove();
                continue;
            }
            if (currentServerTick < state.nextBurnTick) {
                continue;
            }
            // Example: 50 stored damage at 10 percent deals 5 on each burn until samples expire or
            // Combustion empties the store.
            state.nextBurnTick = currentServerTick + ticks(cfg().inner_power_burn_interval_seconds);
            float burnDamage = state.totalStoredDamage * burnFraction;
            if (burnDamage > 0.0f) {
                // Keep the burn hit from triggering Starforge echo novas.
                suppressEchoNovas(player, currentServerTick);
                target.method_5643(SpellDamageSource.player(SpellSchools.FIRE, player), burnDamage);
            }
        }
    }

    private boolean isFireBreathActive(UUID playerId, long currentServerTick) {
        Long last = lastFireBreathChannelTick.get(playerId);
        return last != null && currentServerTick - last <= FIRE_BREATH_GRACE_TICKS;
    }

    /**
     * Checks every loaded world in turn and returns the first match; a match that is not a living
     * entity also gives null.
     */
    private static class_1309 findLivingEntity(MinecraftServer server, UUID entityId) {
        for (class_3218 world : server.method_3738()) {
            class_1297 entity = world.method_14190(entityId);
            if (entity instanceof class_1309 living) {
                return living;
            }
        }
        return null;
    }

    @Override
    public void onPlayerDealDamage(class_3222 attacker, class_1309 target, class_1282 source, float amount, long currentServerTick) {
        if (attacker == null || target == null || amount <= 0.0f) {
            return;
        }
        int equippedPieces = definition().countEquippedPieces(attacker);
        if (equippedPieces < 2 || !EKAVAR.equals(boundArtifactOf(attacker))) {
            return;
        }
        UUID playerId = attacker.method_5667();
        UUID targetId = target.method_5667();
        // A new pair schedules its first burn one full interval after this hit.
        TargetState state = innerPowerState
                .computeIfAbsent(playerId, k -> new HashMap<>())
                .computeIfAbsent(targetId, k -> new TargetState(currentServerTick + ticks(cfg().inner_power_burn_interval_seconds)));
        // A zero or negative share is ignored by record, so such hits leave the store unchanged.
        state.record(currentServerTick, amount * (float) (cfg().inner_power_stack_percent / 100.0));

        if (equippedPieces < 4) {
            return;
        }
        Long pending = combustionPendingExpiry.get(playerId);
        if (pending == null || currentServerTick > pending) {
            return;
        }
        Long readyAt = combustionReadyAt.get(playerId);
        if (readyAt != null && currentServerTick < readyAt) {
            return;
        }
        // The window is consumed before damage is dealt, so only the first qualifying hit in a
        // window triggers Combustion.
        combustionPendingExpiry.remove(playerId);
        // Combustion: the whole stored damage is dealt at once and the store is emptied.
        state.trimExpired(currentServerTick);
        float stored = state.totalStoredDamage;
        state.samples.clear();
        state.totalStoredDamage = 0.0f;
        if (stored > 0.0f) {
            target.method_5643(SpellDamageSource.player(SpellSchools.FIRE, attacker), stored);
        }
        // The cooldown starts even when nothing was stored, so an empty store still uses up
        // Combustion.
        combustionReadyAt.put(playerId, currentServerTick + ticks(cfg().combustion_cooldown_seconds));
    }

    /**
     * The listener is attached once and reads instance on every event, so later instances receive
     * casts without registering again.
     */
    private static void registerSpellCastListener() {
        if (spellCastListenerRegistered) {
            return;
        }
        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            if (instance == null) {
                return;
            }
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }
            class_2960 spellId = args.spell().id();
            // Returning here means a Fire Breath channel event goes no further down the listener.
            if (FIRE_BREATH_SPELL.equals(spellId) && args.action() == SpellCast.Action.CHANNEL) {
                instance.onFireBreathChannel(player);
                return;
            }
            if (args.action() != SpellCast.Action.RELEASE) {
                return;
            }
            // There is no return after the Meteor check, so a released Meteor also goes through
            // the arcane school test below.
            if (METEOR_SPELL.equals(spellId)) {
                instance.onMeteorRelease(player);
            }
            // Releasing any arcane spell grants Twin Resonance.
            Spell released = args.spell() != null ? args.spell().spell() : null;
            if (released != null && released.school == SpellSchools.ARCANE) {
                instance.onArcaneCastReleased(player);
            }
        });
    }

    /**
     * Stamps the current tick for isFireBreathActive; the stamp is taken only while Ekavar is
     * bound with two or more pieces.
     */
    private void onFireBreathChannel(class_3222 player) {
        if (definition().countEquippedPieces(player) < 2 || !EKAVAR.equals(boundArtifactOf(player))) {
            return;
        }
        lastFireBreathChannelTick.put(player.method_5667(), currentServerTick);
    }

    /**
     * Opens or refreshes the Combustion window unless Combustion is cooling down; releasing again
     * inside a window pushes its end later.
     */
    private void onMeteorRelease(class_3222 player) {
        if (definition().countEquippedPieces(player) < 4 || !EKAVAR.equals(boundArtifactOf(player))) {
            return;
        }
        UUID playerId = player.method_5667();
        Long readyAt = combustionReadyAt.get(playerId);
        if (readyAt != null && currentServerTick < readyAt) {
            return;
        }
        combustionPendingExpiry.put(playerId, currentServerTick + ticks(cfg().combustion_window_seconds));
    }

    // ==================== Shared ====================

    private static List<class_1309> collectVictims(class_3222 caster, class_3218 world, class_243 center, double radius) {
        class_238 box = new class_238(
                center.field_1352 - radius, center.field_1351 - 2.0, center.field_1350 - radius,
                center.field_1352 + radius, center.field_1351 + 3.0, center.field_1350 + radius);
        double radiusSquared = radius * radius;
        List<class_1309> victims = world.method_8390(class_1309.class, box, candidate -> {
            // Drops candidates that fail method_5805 or method_5732, the caster, and candidates
            // for which method_5722 with the caster is true.
            if (!candidate.method_5805() || !candidate.method_5732() || candidate == caster) {
                return false;
            }
            if (candidate.method_5722(caster)) {
                return false;
            }
            // A non-player candidate passes; a player passes only when both method_7337 and
            // method_7325 are false.
            return !(candidate instanceof class_1657 player) || (!player.method_7337() && !player.method_7325());
        });
        victims.removeIf(candidate -> candidate.method_5707(center) > radiusSquared);
        return victims;
    }

    private static void playSound(class_1937 world, class_243 pos, String wizardsSoundPath,
                                  class_3414 fallback, float volume, float pitch) {
        // Looks up the sound under the wizards namespace and falls back to the given event when
        // the lookup yields null.
        class_3414 event = class_7923.field_41172.method_10223(new class_2960("wizards", wizardsSoundPath));
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                event != null ? event : fallback, class_3419.field_15248, volume, pitch);
    }

    // ==================== Internal state types ====================

    private static final class TargetState {
        private final ArrayDeque<Sample> samples = new ArrayDeque<>();
        private float totalStoredDamage;
        private long nextBurnTick;

        private TargetState(long nextBurnTick) {
            this.nextBurnTick = nextBurnTick;
        }

        /**
         * Non-positive amounts are skipped, so the total never decreases on record.
         */
        private void record(long tick, float storedAmount) {
            if (storedAmount <= 0.0f) {
                return;
            }
            samples.addLast(new Sample(tick, storedAmount));
            totalStoredDamage += storedAmount;
        }

        /**
         * Uses a strict >, so with a window of W ticks a sample from tick 100 is kept through tick
         * 100 + W and dropped at 101 + W. The total is reset once the queue is empty and clamped
         * at zero otherwise, which absorbs float rounding left by repeated subtraction.
         */
        private void trimExpired(long currentTick) {
            while (!samples.isEmpty() && currentTick - samples.peekFirst().tick > ticks(cfg().inner_power_window_seconds)) {
                Sample expired = samples.removeFirst();
                totalStoredDamage -= expired.amount;
            }
            if (samples.isEmpty()) {
                totalStoredDamage = 0.0f;
            } else if (totalStoredDamage < 0.0f) {
                totalStoredDamage = 0.0f;
            }
        }
    }

    private record Sample(long tick, float amount) {
    }

    /**
     * All portions of one caster and target pair share this single schedule, so stacked portions
     * are paid together in one damage call.
     */
    private static final class BurnState {
        private final ArrayDeque<BurnPortion> portions = new ArrayDeque<>();
        private long nextTickAt;

        private BurnState(long nextTickAt) {
            this.nextTickAt = nextTickAt;
        }
    }

    /**
     * perSecond is fixed when the portion is created; secondsLeft counts burn ticks still to pay
     * and the portion is removed at zero.
     */
    private static final class BurnPortion {
        private final float perSecond;
        private int secondsLeft;

        private BurnPortion(float perSecond, int secondsLeft) {
            this.perSecond = perSecond;
            this.secondsLeft = secondsLeft;
        }
    }

    /**
     * Snapshot taken at trigger time: the caster is found again by UUID at impact, and the world
     * by its key, so either going missing cancels the flare.
     */
    private record SolarFlare(UUID casterId, class_5321<class_1937> worldKey,
                              class_243 position, long impactTick) {
    }
}
