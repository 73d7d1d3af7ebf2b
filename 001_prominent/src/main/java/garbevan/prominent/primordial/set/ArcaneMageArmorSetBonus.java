/*
 * Implements the Arcane Mage armor set bonuses, choosing per player between a default branch and
 * three artifact branches by the bound artifact type, and gating each effect on the number of
 * equipped set pieces (2 or 4). Static hooks called from elsewhere (spell damage, impact damage
 * scaling, magic resistance, projectile launch, Edar stun) and the spell-cast listener all forward
 * to the most recently constructed instance. That instance holds per-UUID cooldown maps and queues
 * of pending gravity wells and meteors. tickServer must run each server tick: it records the tick
 * that every cooldown comparison reads, prunes the maps, advances queued wells and meteors until
 * they fire, and keeps Arcane Barrage active.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.ArcaneMageSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.mixin.spell_engine.SpellCooldownEntryAccessor;
import garbevan.prominent.mixin.spell_engine.SpellCooldownManagerAccessor;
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
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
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
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.entity.SpellProjectile;
import net.spell_engine.internals.SpellCooldownManager;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.utils.TargetHelper;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

/**
 * The Arcane Mage armor set. Its 2pc and 4pc bonuses branch on the artifact the player has bound:
 *
 * <ul>
 *   <li><strong>default</strong> (no recognized artifact bound) — <em>Piercing Mind</em> and
 *       <em>Volatile Flux</em>: a mark that detonates for arcane damage on the next spell hit.</li>
 *   <li><strong>Ekavar</strong> — <em>Spellweaver's Grace</em> and <em>Arcane Barrage</em>:
 *       extra penetration and projectile pierce at full Grace stacks.</li>
 *   <li><strong>Supernova</strong> — <em>Arcane Blade</em> and <em>Event Horizon</em>: Arcane
 *       Projection drops a gravity well that pulls and detonates.</li>
 *   <li><strong>Ash'edar</strong> — <em>Twin Resonance</em> and <em>Lunar Mastery</em>: an Edar
 *       stun drops a meteor and trims two spell cooldowns.</li>
 * </ul>
 */
public final class ArcaneMageArmorSetBonus implements ArmorSetBonus {
    /**
     * Artifact type ids matched against ArtifactAPI.getArtifactType; any other value, including
     * null, selects the default branch.
     */
    public static final String EKAVAR = "ekavar_staff";
    public static final String SUPERNOVA = "supernova";
    public static final String ASHEDAR = "ashedar_essence";

    /** Spell ids the Supernova and Ash'edar 4pc bonuses react to. */
    private static final class_2960 ARCANE_PROJECTION_SPELL = new class_2960("spellbladenext", "finalstrike");
    /**
     * Lunar Mastery shortens the cooldowns of these two spells after an Edar stun.
     */
    private static final class_2960 DARKENING_SPELL = new class_2960("prominent", "darkening");
    private static final class_2960 MOONLIGHT_NOVA_SPELL = new class_2960("prominent", "moonlight_nova");

    /**
     * Prefix for every translation key in DEFINITION; keys are built by plain concatenation, so it
     * keeps its trailing dot.
     */
    private static final String KEY_PREFIX = "tooltip.prominent.armorset.arcane_mage.";

    /**
     * Tier 1 is shared and lists the three artifact highlights, then ArtifactVariants maps each
     * artifact id to its 2pc and 4pc tiers, with the trailing list used for the default branch.
     * Description arguments are suppliers, so the numbers shown are read from the config when the
     * lambdas run rather than fixed when this constant is built.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
        "arcane_mage",
        ArmorSetBonuses.itemTag("armor_sets/arcane_mage"),
        List.of(
            ArmorSetDefinition.Tier.withHighlights(
                1,
                KEY_PREFIX + "magical_transmutation.title",
                List.of(KEY_PREFIX + "magical_transmutation.desc"),
                List.of(
                    new ArmorSetDefinition.ArtifactHighlight(EKAVAR, "Ekavar"),
                    new ArmorSetDefinition.ArtifactHighlight(SUPERNOVA, "Supernova"),
                    new ArmorSetDefinition.ArtifactHighlight(ASHEDAR, "Ash'edar")
                )
            )
        ),
        new ArmorSetDefinition.ArtifactVariants(
            Map.of(
                ASHEDAR,
                List.of(
                    ArmorSetDefinition.Tier.withArgs(
                        2,
                        KEY_PREFIX + "ashedar.twin_resonance.title",
                        List.of(ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "ashedar.twin_resonance.desc",
                            () -> new Object[] {
                                fmt(cfg().twin_resonance_arcane_bonus_percent),
                                fmt(cfg().twin_resonance_duration_seconds)
                            }
                        ))
                    ),
                    ArmorSetDefinition.Tier.withArgs(
                        4,
                        KEY_PREFIX + "ashedar.lunar_mastery.title",
                        List.of(
                            ArmorSetDefinition.DescriptionLine.of(
                                KEY_PREFIX + "ashedar.lunar_mastery.desc1",
                                () -> new Object[] {
                                    fmt(cfg().lunar_mastery_meteor_arcane_multiplier * 100.0)
                                }
                            ),
                            ArmorSetDefinition.DescriptionLine.of(
                                KEY_PREFIX + "ashedar.lunar_mastery.desc2",
                                () -> new Object[] {
                                    fmt(cfg().lunar_mastery_cooldown_reduction_seconds)
                                }
                            )
                        )
                    )
                ),
                SUPERNOVA,
                List.of(
                    ArmorSetDefinition.Tier.withArgs(
                        2,
                        KEY_PREFIX + "supernova.arcane_blade.title",
                        List.of(ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "supernova.arcane_blade.desc",
                            () -> new Object[] {
                                fmt(cfg().arcane_blade_bonus_percent_per_hit),
                                fmt(cfg().arcane_blade_bonus_percent_per_hit * cfg().arcane_blade_max_stacks)
                            }
                        ))
                    ),
                    ArmorSetDefinition.Tier.withArgs(
                        4,
                        KEY_PREFIX + "supernova.event_horizon.title",
                        List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "supernova.event_horizon.desc1"),
                            ArmorSetDefinition.DescriptionLine.of(
                                KEY_PREFIX + "supernova.event_horizon.desc2",
                                () -> new Object[] {
                                    fmt(cfg().event_horizon_arcane_multiplier * 100.0),
                                    fmt(cfg().event_horizon_cooldown_seconds)
                                }
                            )
                        )
                    )
                ),
                EKAVAR,
                List.of(
                    ArmorSetDefinition.Tier.withArgs(
                        2,
                        KEY_PREFIX + "ekavar.spellweavers_grace.title",
                        List.of(ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "ekavar.spellweavers_grace.desc",
                            () -> new Object[] {
                                fmt(cfg().spellweaver_haste_percent_per_stack),
                                fmt(cfg().spellweaver_haste_percent_per_stack * cfg().spellweaver_max_stacks)
                            }
                        ))
                    ),
                    ArmorSetDefinition.Tier.withArgs(
                        4,
                        KEY_PREFIX + "ekavar.arcane_barrage.title",
                        List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.arcane_barrage.desc1"),
                            ArmorSetDefinition.DescriptionLine.of(
                                KEY_PREFIX + "ekavar.arcane_barrage.desc2",
                                () -> new Object[] {
                                    fmt(cfg().arcane_barrage_magic_penetration_percent),
                                    fmt(cfg().arcane_barrage_critical_damage_percent)
                                }
                            )
                        )
                    )
                )
            ),
            // Default branch: no recognized artifact bound.
            List.of(
                ArmorSetDefinition.Tier.withArgs(
                    2,
                    KEY_PREFIX + "default.piercing_mind.title",
                    List.of(
                        ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "default.piercing_mind.desc1",
                            () -> new Object[] { fmt(cfg().piercing_mind_magic_penetration_percent) }
                        ),
                        ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "default.piercing_mind.desc2",
                            () -> new Object[] { fmt(cfg().piercing_mind_arcane_power_per_penetration) }
                        )
                    )
                ),
                ArmorSetDefinition.Tier.withArgs(
                    4,
                    KEY_PREFIX + "default.volatile_flux.title",
                    List.of(
                        ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "default.volatile_flux.desc1",
                            () -> new Object[] { fmt(cfg().volatile_flux_arcane_multiplier * 100.0) }
                        ),
                        ArmorSetDefinition.DescriptionLine.of(
                            KEY_PREFIX + "default.volatile_flux.desc2",
                            () -> new Object[] { fmt(cfg().volatile_flux_cooldown_seconds) }
                        )
                    )
                )
            )
        )
    );

    /**
     * Set by the constructor; every static hook and the spell-cast listener read it at call time,
     * so they act through the latest constructed instance and do nothing while it is null.
     */
    private static ArcaneMageArmorSetBonus instance;
    /**
     * Keeps the SPELL_CAST listener from being registered more than once, even when several
     * instances are constructed.
     */
    private static boolean spellCastListenerRegistered;
    /**
     * Keyed by the Volatile Flux target's UUID, not the caster's: the server tick from which that
     * target may be marked again.
     */
    private final Map<UUID, Long> fluxReadyAt = new HashMap<>();
    /**
     * Keyed by caster UUID: the tick at which Event Horizon may trigger again for that player.
     */
    private final Map<UUID, Long> eventHorizonReadyAt = new HashMap<>();
    /**
     * Keyed by caster UUID: the tick at which Lunar Mastery's internal cooldown ends.
     */
    private final Map<UUID, Long> lunarMasteryReadyAt = new HashMap<>();
    /**
     * Pending gravity wells, which pull each tick and detonate once their detonation tick is
     * reached.
     */
    private final ArrayDeque<GravityWell> gravityWells = new ArrayDeque<>();
    /**
     * Meteors waiting to land; each impacts METEOR_FALL_TICKS after it is queued.
     */
    private final ArrayDeque<Meteor> meteors = new ArrayDeque<>();
    /**
     * Last tick passed to tickServer; hooks that run between ticks compare cooldowns against it,
     * and it stays 0 until the first tick arrives.
     */
    private long currentServerTick;

    /** Ticks between a meteor's sky-fall and its impact. */
    private static final int METEOR_FALL_TICKS = 16;

    /**
     * Registers itself as the shared instance and hooks the spell-cast event. A later construction
     * replaces the instance but not the listener, which forwards to whichever instance is current.
     */
    public ArcaneMageArmorSetBonus() {
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    /**
     * Fetches the config on each call rather than caching it, so every use sees the current
     * values.
     */
    private static ArcaneMageSetConfig cfg() {
        return ArcaneMageSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    /**
     * Converts config seconds to server ticks through the shared helper; every cooldown and effect
     * duration in this class goes through it.
     */
    private static int ticks(double seconds) {
        return PrimordialArmorSetConfigs.ticks(seconds);
    }

    /**
     * The artifact type the player has bound, or {@code null} when none. Null, like any
     * unrecognized type, falls into the default branch.
     */
    @Nullable
    private static String boundArtifactOf(class_3222 player) {
        return ArtifactAPI.getArtifactType(player);
    }

    /**
     * Returns true for null or any string other than the three artifact constants, and false only
     * for those three.
     */
    private static boolean isDefaultBranch(@Nullable String boundArtifact) {
        return !EKAVAR.equals(boundArtifact) && !SUPERNOVA.equals(boundArtifact) && !ASHEDAR.equals(boundArtifact);
    }

    /**
     * Reads the caster's arcane school attribute; every damage formula here multiplies this value,
     * so a caster with zero arcane power deals no set damage because of the damage > 0 checks.
     */
    private static double arcanePower(class_3222 player) {
        return player.method_26825(SpellSchools.ARCANE.attribute);
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Stored first so that the queues below, and hooks that fire later in this tick, compare
        // against the current tick.
        this.currentServerTick = currentServerTick;
        // Flux entries are pruned once 1200 ticks have passed since they became ready, because an
        // expired entry acts like a missing one (default 0). For example, readyAt 500 is removed
        // at tick 1701.
        fluxReadyAt.values().removeIf(readyAt -> readyAt + 1200L < currentServerTick);
        // Caster-keyed cooldowns are dropped when the UUID no longer resolves to an online player,
        // so a player who reconnects starts with these cooldowns reset.
        eventHorizonReadyAt.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        lunarMasteryReadyAt.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        tickGravityWells(server, currentServerTick);
        tickMeteors(server, currentServerTick);
        tickArcaneBarrageUpkeep(server);
    }

    /**
     * Keeps Arcane Barrage active while Spellweaver's Grace is at full stacks, refreshing it on a
     * short window so it drops soon after the stacks do.
     */
    private void tickArcaneBarrageUpkeep(MinecraftServer server) {
        // Applies only to players with 4 pieces, the Ekavar artifact, and Spellweaver's Grace at
        // its top amplifier.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (definition().countEquippedPieces(player) < 4) {
                continue;
            }
            if (!EKAVAR.equals(boundArtifactOf(player))) {
                continue;
            }
            class_1293 grace = player.method_6112(EffectRegistry.SPELLWEAVER_GRACE);
            // The amplifier is the stack count minus one, so with spellweaver_max_stacks 5, full
            // Grace is amplifier 4; Math.max keeps a zero or negative config from producing a
            // negative threshold.
            int maxAmplifier = Math.max(0, cfg().spellweaver_max_stacks - 1);
            if (grace == null || grace.method_5578() < maxAmplifier) {
                continue;
            }
            class_1293 barrage = player.method_6112(EffectRegistry.ARCANE_BARRAGE);
            // Reapplies only when the effect is absent or has 5 ticks or fewer left. A 15-tick
            // effect is therefore renewed about every 10 ticks while Grace stays full, and lapses
            // within 15 ticks after Grace drops.
            if (barrage == null || barrage.method_5584() <= 5) {
                player.method_6092(new class_1293(
                    EffectRegistry.ARCANE_BARRAGE, 15, 0, false, false, true
                ));
            }
        }
    }

    // --- Supernova 4pc: Event Horizon ---------------------------------------------------

    private void tickGravityWells(MinecraftServer server, long currentServerTick) {
        // The iterator allows removal mid-loop; a well whose world or caster can no longer be
        // resolved is dropped without detonating.
        Iterator<GravityWell> iterator = gravityWells.iterator();
        while (iterator.hasNext()) {
            GravityWell well = iterator.next();
            class_3218 world = server.method_3847(well.worldKey());
            class_3222 caster = server.method_3760().method_14602(well.casterId());
            if (world == null || caster == null) {
                iterator.remove();
                continue;
            }
            // Detonates on the first tick at or after detonationTick; before that the well pulls
            // on every tick.
            if (currentServerTick >= well.detonationTick()) {
                detonateGravityWell(caster, world, well);
                iterator.remove();
                continue;
            }
            pullGravityWellVictims(caster, world, well);
        }
    }

    /**
     * Pulls each eligible victim within event_horizon_radius toward the well's center on each
     * tick, then spawns swirl particles around it.
     */
    private static void pullGravityWellVictims(class_3222 caster, class_3218 world, GravityWell well) {
        ArcaneMageSetConfig config = cfg();
        class_243 center = well.center();
        double radius = config.event_horizon_radius;
        for (class_1309 victim : collectVictims(caster, world, center, radius)) {
            // Vector from the victim to the center; its length is the victim's distance from the
            // well.
            class_243 pull = center.method_1020(victim.method_19538());
            double distance = pull.method_1033();
            // Victims within half a block of the center are left alone, which also avoids
            // normalizing a near-zero vector.
            if (distance < 0.5) {
                continue;
            }
            // The unit direction is scaled by event_horizon_pull_strength and added to the
            // existing velocity, with the vertical part halved. For example, strength 0.4 toward a
            // point 4 blocks away and 3 up gives 0.32 horizontal and 0.12 vertical.
            class_243 velocity = pull.method_1029().method_1021(config.event_horizon_pull_strength);
            victim.method_5762(velocity.field_1352, velocity.field_1351 * 0.5, velocity.field_1350);
            // Flags the velocity change so that the push is synchronized.
            victim.field_6037 = true;
        }
        // Swirl particles while the well is pulling.
        for (int i = 0; i < 10; i++) {
            // A random angle and distance place each particle on a disc around the center, between
            // 0.5 and 0.5 + radius out and up to 1.5 blocks above it.
            double angle = world.method_8409().method_43058() * Math.PI * 2.0;
            double distance = 0.5 + world.method_8409().method_43058() * radius;
            world.method_14199(
                class_2398.field_11214,
                center.field_1352 + Math.cos(angle) * distance,
                center.field_1351 + world.method_8409().method_43058() * 1.5,
                center.field_1350 + Math.sin(angle) * distance,
                1, 0.0, 0.0, 0.0, 0.2
            );
        }
    }

    /**
     * Damage uses the caster's arcane power at detonation time, not at the time the well was
     * placed.
     */
    private static void detonateGravityWell(class_3222 caster, class_3218 world, GravityWell well) {
        ArcaneMageSetConfig config = cfg();
        float damage = (float) (arcanePower(caster) * config.event_horizon_arcane_multiplier);
        class_243 center = well.center();
        double radius = config.event_horizon_radius;
        // Zero or negative damage skips the hits, but the particles and sound below still play.
        if (damage > 0.0F) {
            for (class_1309 victim : collectVictims(caster, world, center, radius)) {
                victim.method_5643(SpellDamageSource.player(SpellSchools.ARCANE, caster), damage);
            }
        }
        world.method_14199(
            class_2398.field_11249,
            center.field_1352, center.field_1351 + 0.5, center.field_1350,
            80, radius * 0.4, 0.8, radius * 0.4, 0.1
        );
        world.method_14199(
            class_2398.field_11236, center.field_1352, center.field_1351 + 0.5, center.field_1350,
            2, 0.3, 0.3, 0.3, 0.0
        );
        // Uses the wizards sound when it is registered, otherwise the vanilla fallback; see
        // playSound.
        playSound(world, center, "arcane_blast_impact", class_3417.field_15152, 1.2F, 1.4F);
    }

    // --- Ash'edar 4pc: Lunar Mastery ----------------------------------------------------

    private void tickMeteors(MinecraftServer server, long currentServerTick) {
        // Same lifecycle as the gravity wells: an entry is dropped if its world or caster cannot
        // be resolved, and is otherwise kept until impact.
        Iterator<Meteor> iterator = meteors.iterator();
        while (iterator.hasNext()) {
            Meteor meteor = iterator.next();
            class_3218 world = server.method_3847(meteor.worldKey());
            class_3222 caster = server.method_3760().method_14602(meteor.casterId());
            if (world == null || caster == null) {
                iterator.remove();
                continue;
            }
            // Before impact, particles descend from 12 blocks above the target point, using
            // progress = 1 - ticksLeft / METEOR_FALL_TICKS. At queue time 16 ticks are left,
            // giving height 12; with 8 left the height is 6; with 1 left it is 0.75.
            if (currentServerTick < meteor.impactTick()) {
                class_243 pos = meteor.position();
                double progress = 1.0 - (double) (meteor.impactTick() - currentServerTick) / METEOR_FALL_TICKS;
                double height = 12.0 * (1.0 - progress);
                world.method_14199(
                    class_2398.field_11240, pos.field_1352, pos.field_1351 + height, pos.field_1350,
                    6, 0.3, 0.3, 0.3, 0.02
                );
                world.method_14199(
                    class_2398.field_11207, pos.field_1352, pos.field_1351 + height, pos.field_1350,
                    2, 0.1, 0.1, 0.1, 0.01
                );
                continue;
            }
            // Impact fires on the first tick at or after impactTick, and the meteor is removed
            // afterwards.
            executeMeteorImpact(caster, world, meteor);
            iterator.remove();
        }
    }

    /**
     * Same pattern as the gravity well detonation: arcane power times
     * lunar_mastery_meteor_arcane_multiplier, applied to every victim within
     * lunar_mastery_meteor_radius.
     */
    private static void executeMeteorImpact(class_3222 caster, class_3218 world, Meteor meteor) {
        ArcaneMageSetConfig config = cfg();
        float damage = (float) (arcanePower(caster) * config.lunar_mastery_meteor_arcane_multiplier);
        class_243 center = meteor.position();
        double radius = config.lunar_mastery_meteor_radius;
        if (damage > 0.0F) {
            for (class_1309 victim : collectVictims(caster, world, center, radius)) {
                victim.method_5643(SpellDamageSource.player(SpellSchools.ARCANE, caster), damage);
            }
        }
        world.method_14199(
            class_2398.field_11221, center.field_1352, center.field_1351, center.field_1350,
            1, 0.0, 0.0, 0.0, 0.0
        );
        world.method_14199(
            class_2398.field_11207, center.field_1352, center.field_1351 + 0.5, center.field_1350,
            40, radius * 0.3, 0.6, radius * 0.3, 0.1
        );
        playSound(world, center, "fire_meteor_impact", class_3417.field_15152, 1.2F, 1.1F);
    }

    /**
     * Finds the living entities that set damage may hit around a point. The box spans the radius
     * horizontally but only 2 blocks below and 3 above the center. The result is then cut to
     * entities whose position is within radius in straight-line distance, so the search region is
     * where that box and a sphere overlap.
     */
    private static List<class_1309> collectVictims(
        class_3222 caster, class_3218 world, class_243 center, double radius
    ) {
        class_238 box = new class_238(
            center.field_1352 - radius, center.field_1351 - 2.0, center.field_1350 - radius,
            center.field_1352 + radius, center.field_1351 + 3.0, center.field_1350 + radius
        );
        double radiusSquared = radius * radius;
        List<class_1309> victims = world.method_8390(class_1309.class, box, candidate -> {
            // Excludes dead or non-attackable entities, the caster itself, and the caster's
            // teammates.
            if (!candidate.method_5805() || !candidate.method_5732() || candidate == caster) {
                return false;
            }
            if (candidate.method_5722(caster)) {
                return false;
            }
            // Players pass only when they are in neither creative nor spectator mode; all other
            // living entities pass.
            return !(candidate instanceof class_1657 player)
                || !player.method_7337() && !player.method_7325();
        });
        // With radius 4, a mob 3 blocks east and 3 north at the same height lies inside the box,
        // but its squared distance 18 exceeds 16, so it is removed.
        victims.removeIf(candidate -> candidate.method_5707(center) > radiusSquared);
        return victims;
    }

    // --- Spell-power hooks --------------------------------------------------------------

    /**
     * A spell dealt damage to a target. Drives the default branch's 4pc Volatile Flux.
     */
    public static void onSpellDamageImpact(class_3222 caster, class_1309 target, SpellInfo spellInfo) {
        // A null instance means the set bonus has not been constructed, so the hook does nothing.
        if (instance == null || caster == null || target == null || spellInfo == null) {
            return;
        }
        instance.onSpellDamageImpactInternal(caster, target, spellInfo);
    }

    private void onSpellDamageImpactInternal(class_3222 caster, class_1309 target, SpellInfo spellInfo) {
        // Only the default branch's 4pc effect runs on this hook; the artifact branches do nothing
        // here.
        int equippedPieces = definition().countEquippedPieces(caster);
        if (equippedPieces < 4) {
            return;
        }
        if (isDefaultBranch(boundArtifactOf(caster))) {
            handleVolatileFlux(caster, target);
        }
    }

    /** Tracked under {@link EffectRegistry#VOLATILE_FLUX}; marks, then detonates on the next hit. */
    private void handleVolatileFlux(class_3222 caster, class_1309 target) {
        ArcaneMageSetConfig config = cfg();
        // readyAt only matters when applying a new mark; an existing mark detonates whatever the
        // cooldown.
        long readyAt = fluxReadyAt.getOrDefault(target.method_5667(), 0L);
        // A hit on a marked target consumes the mark: it is removed before the damage, and the
        // target's re-mark cooldown starts now. For example, at tick 1000 with a 100-tick
        // cooldown, the target cannot be marked again until tick 1100.
        if (target.method_6059(EffectRegistry.VOLATILE_FLUX)) {
            target.method_6016(EffectRegistry.VOLATILE_FLUX);
            fluxReadyAt.put(target.method_5667(), currentServerTick + ticks(config.volatile_flux_cooldown_seconds));
            // Detonation deals arcane damage scaled by the caster's Arcane Power.
            float damage = (float) (arcanePower(caster) * config.volatile_flux_arcane_multiplier);
            if (damage > 0.0F) {
                target.method_5643(SpellDamageSource.player(SpellSchools.ARCANE, caster), damage);
            }
            // Particles need the server world type; the sound below plays in whatever world the
            // target is in.
            if (target.method_37908() instanceof class_3218 world) {
                world.method_14199(
                    class_2398.field_11249, target.method_23317(), target.method_23323(0.5), target.method_23321(),
                    30, 0.5, 0.6, 0.5, 0.1
                );
            }
            playSound(target.method_37908(), target.method_19538(), "arcane_blast_impact",
                class_3417.field_26979, 1.0F, 1.2F);
            return;
        }
        // An unmarked target gets a new mark only once its cooldown has passed; a target with no
        // entry is always eligible because the default is 0.
        if (currentServerTick >= readyAt) {
            target.method_6092(new class_1293(
                EffectRegistry.VOLATILE_FLUX,
                ticks(config.volatile_flux_mark_duration_seconds),
                0,
                false,
                true,
                true
            ));
        }
    }

    /**
     * Called only when Supernova 4pc Arcane Projection is released. The per-caster cooldown starts
     * before the well is queued, and the well stays at the target's position at cast time rather
     * than following the target.
     */
    private void triggerEventHorizon(class_3222 caster, class_1309 target) {
        long readyAt = eventHorizonReadyAt.getOrDefault(caster.method_5667(), 0L);
        if (currentServerTick < readyAt) {
            return;
        }
        ArcaneMageSetConfig config = cfg();
        eventHorizonReadyAt.put(
            caster.method_5667(), currentServerTick + ticks(config.event_horizon_cooldown_seconds)
        );
        // The detonation tick is now plus the pull duration; until then tickGravityWells pulls
        // from this well on each tick.
        gravityWells.add(new GravityWell(
            caster.method_5667(),
            target.method_37908().method_27983(),
            new class_243(target.method_23317(), target.method_23318(), target.method_23321()),
            currentServerTick + ticks(config.event_horizon_pull_duration_seconds)
        ));
        playSound(target.method_37908(), target.method_19538(), "arcane_beam_start",
            class_3417.field_14669, 0.8F, 1.6F);
    }

    /**
     * An arcane spell impact is about to land. Applies:
     * <ul>
     *   <li>2pc default — a damage bonus scaling with the caster's penetration;</li>
     *   <li>2pc Ash'edar — Twin Resonance's arcane bonus while the effect is active;</li>
     *   <li>2pc Supernova — Arcane Blade's stacked bonus, consuming the stacks.</li>
     * </ul>
     */
    public static float modifySpellImpactDamage(class_3222 caster, SpellInfo spellInfo, float amount) {
        if (instance == null || caster == null || spellInfo == null || amount <= 0.0F) {
            return amount;
        }
        return instance.modifySpellImpactDamageInternal(caster, spellInfo, amount);
    }

    private float modifySpellImpactDamageInternal(class_3222 caster, SpellInfo spellInfo, float amount) {
        // Non-arcane spells, and spell info that holds no Spell, pass through unchanged.
        if (spellInfo.spell() == null || spellInfo.spell().school != SpellSchools.ARCANE) {
            return amount;
        }
        int equippedPieces = definition().countEquippedPieces(caster);
        if (equippedPieces < 2) {
            return amount;
        }
        ArcaneMageSetConfig config = cfg();
        String boundArtifact = boundArtifactOf(caster);
        float modified = amount;

        // The branches are exclusive, so at most one of default, Ash'edar or Supernova applies;
        // Ekavar has no 2pc damage bonus here.
        if (isDefaultBranch(boundArtifact)) {
            // Each point of penetration adds a share of bonus damage.
            double bonusPercent = penetrationPercent(caster) * config.piercing_mind_arcane_power_per_penetration;
            modified *= (float) (1.0 + bonusPercent / 100.0);
        } else if (ASHEDAR.equals(boundArtifact) && caster.method_6059(EffectRegistry.TWIN_RESONANCE)) {
            // Applies only while Twin Resonance is on the caster; for example, a bonus of 20 turns
            // 20 damage into 24.
            modified *= (float) (1.0 + config.twin_resonance_arcane_bonus_percent / 100.0);
        } else if (SUPERNOVA.equals(boundArtifact)) {
            class_1293 blade = caster.method_6112(EffectRegistry.ARCANE_BLADE);
            if (blade != null) {
                // The stack count is the amplifier plus one, capped at arcane_blade_max_stacks.
                // For example, amplifier 2 is 3 stacks, and at 5% per hit the damage is multiplied
                // by 1.15.
                int stacks = Math.min(config.arcane_blade_max_stacks, blade.method_5578() + 1);
                modified *= (float) (1.0 + stacks * config.arcane_blade_bonus_percent_per_hit / 100.0);
                // The effect is removed after one boosted impact, so each arcane hit spends all
                // the stacks built by melee.
                caster.method_6016(EffectRegistry.ARCANE_BLADE);
            }
        }

        return modified;
    }

    /**
     * Magic penetration granted by this set, as a percent.
     */
    public static double penetrationPercent(class_3222 player) {
        // Returns 0 with fewer than 2 pieces, whatever the branch.
        if (instance == null || instance.definition().countEquippedPieces(player) < 2) {
            return 0.0;
        }
        ArcaneMageSetConfig config = cfg();
        String boundArtifact = boundArtifactOf(player);
        double penetration = 0.0;
        // The default and Ekavar tests are disjoint, so at most one of the two contributions is
        // added.
        if (isDefaultBranch(boundArtifact)) {
            penetration += config.piercing_mind_magic_penetration_percent;
        }
        // Ekavar adds penetration only while Arcane Barrage is on the player, which
        // tickArcaneBarrageUpkeep maintains while Grace is full.
        if (EKAVAR.equals(boundArtifact)
            && instance.definition().countEquippedPieces(player) >= 4
            && player.method_6059(EffectRegistry.ARCANE_BARRAGE)) {
            penetration += config.arcane_barrage_magic_penetration_percent;
        }
        return penetration;
    }

    /**
     * Reduces the target's magic resistance by the attacking player's penetration percent.
     */
    public static double applyMagicPenetration(class_1282 source, double magicResistance) {
        // Zero or negative resistance passes through unchanged.
        if (instance == null || magicResistance <= 0.0) {
            return magicResistance;
        }
        // Only damage attributed to a server player is reduced; other sources keep the full
        // resistance.
        if (!(source.method_5529() instanceof class_3222 attacker)) {
            return magicResistance;
        }
        double penetration = penetrationPercent(attacker);
        if (penetration <= 0.0) {
            return magicResistance;
        }
        // For example, resistance 40 with 25% penetration becomes 30; penetration above 100 would
        // give a negative value, so the result is clamped at 0.
        return Math.max(0.0, magicResistance * (1.0 - penetration / 100.0));
    }

    /**
     * Melee hits build Supernova's 2pc Arcane Blade stacks.
     */
    @Override
    public void postHit(class_1799 stack, class_1309 target, class_1657 attacker, long currentServerTick) {
        // Ignores client-side calls and attackers that are not server players.
        if (attacker.method_37908().method_8608() || !(attacker instanceof class_3222 serverAttacker)) {
            return;
        }
        if (definition().countEquippedPieces(serverAttacker) < 2) {
            return;
        }
        if (!SUPERNOVA.equals(boundArtifactOf(serverAttacker))) {
            return;
        }
        ArcaneMageSetConfig config = cfg();
        // Each hit raises the amplifier by one, up to max stacks minus one; with no current effect
        // it starts at amplifier 0, which is one stack.
        int maxAmplifier = Math.max(0, config.arcane_blade_max_stacks - 1);
        class_1293 current = serverAttacker.method_6112(EffectRegistry.ARCANE_BLADE);
        int amplifier = current == null ? 0 : Math.min(maxAmplifier, current.method_5578() + 1);
        serverAttacker.method_6092(new class_1293(
            EffectRegistry.ARCANE_BLADE,
            ticks(config.arcane_blade_stack_duration_seconds),
            amplifier,
            false,
            true,
            true
        ));
    }

    // --- Ash'edar 4pc: Lunar Mastery ----------------------------------------------------

    /**
     * A target was stunned by Edar. Drops a meteor on it and trims both Ash'edar spell cooldowns,
     * limited by an internal cooldown.
     */
    public static void onEdarStun(class_3222 caster, class_1309 target) {
        if (instance == null || caster == null || target == null) {
            return;
        }
        instance.onEdarStunInternal(caster, target);
    }

    private void onEdarStunInternal(class_3222 caster, class_1309 target) {
        if (definition().countEquippedPieces(caster) < 4) {
            return;
        }
        if (!ASHEDAR.equals(boundArtifactOf(caster))) {
            return;
        }
        // The internal cooldown is per caster; a second stun before it ends neither drops a meteor
        // nor trims cooldowns.
        long readyAt = lunarMasteryReadyAt.getOrDefault(caster.method_5667(), 0L);
        if (currentServerTick < readyAt) {
            return;
        }
        ArcaneMageSetConfig config = cfg();
        lunarMasteryReadyAt.put(
            caster.method_5667(), currentServerTick + ticks(config.lunar_mastery_internal_cooldown_seconds)
        );
        // The meteor lands at the target's position at stun time, METEOR_FALL_TICKS later.
        meteors.add(new Meteor(
            caster.method_5667(),
            target.method_37908().method_27983(),
            new class_243(target.method_23317(), target.method_23318(), target.method_23321()),
            currentServerTick + METEOR_FALL_TICKS
        ));
        // Both spell cooldowns are reduced by the same number of ticks.
        int reductionTicks = ticks(config.lunar_mastery_cooldown_reduction_seconds);
        reduceCooldown(caster, DARKENING_SPELL, reductionTicks);
        reduceCooldown(caster, MOONLIGHT_NOVA_SPELL, reductionTicks);
    }

    /**
     * Shortens a running spell cooldown by the given ticks, clearing it if nothing would remain.
     */
    private static void reduceCooldown(class_3222 player, class_2960 spellId, int reductionTicks) {
        // Casting to SpellCasterEntity gives access to Spell Engine's cooldown manager.
        SpellCooldownManager manager = ((SpellCasterEntity) player).getCooldownManager();
        if (!manager.isCoolingDown(spellId)) {
            return;
        }
        SpellCooldownManagerAccessor accessor = (SpellCooldownManagerAccessor) manager;
        // Reads the raw entry through accessors, because the remaining time is computed from the
        // entry's end tick and the manager's own tick counter.
        Object entry = accessor.prominent$getEntries().get(spellId);
        // If no entry exists even though isCoolingDown reported one, the method returns without
        // change.
        if (entry == null) {
            return;
        }
        // For example, end tick 500, manager tick 400 and a reduction of 60 leave 40, which is
        // passed to set; a reduction of 120 would leave -20, so the cooldown is removed.
        int remaining = ((SpellCooldownEntryAccessor) entry).prominent$getEndTick()
            - accessor.prominent$getTick() - reductionTicks;
        if (remaining <= 0) {
            manager.remove(spellId);
        } else {
            manager.set(spellId, remaining);
        }
    }

    // --- Ekavar 4pc: Arcane Barrage -----------------------------------------------------

    /**
     * Arcane spell projectiles gain extra pierce while Arcane Barrage is active.
     */
    public static void onProjectileLaunched(SpellProjectile projectile, class_1309 caster, class_2960 spellId) {
        // Requires a server-player caster and a non-null spell id.
        if (instance == null || !(caster instanceof class_3222 player) || spellId == null) {
            return;
        }
        // Tests the effect first; the piece count and artifact are still checked afterwards.
        if (!player.method_6059(EffectRegistry.ARCANE_BARRAGE)) {
            return;
        }
        if (instance.definition().countEquippedPieces(player) < 4 || !EKAVAR.equals(boundArtifactOf(player))) {
            return;
        }
        Spell spell = SpellRegistry.getSpell(spellId);
        if (spell == null || spell.school != SpellSchools.ARCANE) {
            return;
        }
        // Adds to the projectile's existing pierce; a negative config value counts as 0.
        projectile.mutablePerks().pierce += Math.max(0, cfg().arcane_barrage_pierce_count);
    }

    // --- Spell-cast hooks ---------------------------------------------------------------

    private static void registerSpellCastListener() {
        // The static flag means a second constructed instance does not add a second listener.
        if (spellCastListenerRegistered) {
            return;
        }
        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            // Only RELEASE actions count; all other cast actions are ignored.
            if (instance == null || args.action() != SpellCast.Action.RELEASE) {
                return;
            }
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }
            SpellInfo spellInfo = args.spell();
            Spell spell = spellInfo != null ? spellInfo.spell() : null;
            if (spell == null) {
                return;
            }
            // Forwards through the instance read at call time.
            instance.onSpellCastReleased(player, spellInfo, spell, args.targets());
        });
    }

    private void onSpellCastReleased(
        class_3222 player, SpellInfo spellInfo, Spell spell, List<class_1297> targets
    ) {
        // All three branches below need at least 2 pieces; Event Horizon also checks for 4.
        if (definition().countEquippedPieces(player) < 2) {
            return;
        }
        String boundArtifact = boundArtifactOf(player);
        ArcaneMageSetConfig config = cfg();

        // Ash'edar: releasing a fire-school spell grants Twin Resonance, which then boosts arcane
        // impacts in modifySpellImpactDamageInternal. The return keeps the other branches from
        // running.
        if (ASHEDAR.equals(boundArtifact) && spell.school == SpellSchools.FIRE) {
            player.method_6092(new class_1293(
                EffectRegistry.TWIN_RESONANCE,
                ticks(config.twin_resonance_duration_seconds),
                0,
                false,
                true,
                true
            ));
            return;
        }

        // Supernova 4pc: releasing Arcane Projection places a gravity well at a target; without a
        // target, nothing happens.
        if (SUPERNOVA.equals(boundArtifact)
            && ARCANE_PROJECTION_SPELL.equals(spellInfo.id())
            && definition().countEquippedPieces(player) >= 4) {
            class_1309 target = arcaneProjectionTarget(player, targets, spell.range);
            if (target != null) {
                triggerEventHorizon(player, target);
            }
            return;
        }

        // Ekavar: each arcane release adds a Grace stack, up to spellweaver_max_stacks. With max
        // 5, the fifth release reaches amplifier 4, which tickArcaneBarrageUpkeep treats as full.
        if (EKAVAR.equals(boundArtifact) && spell.school == SpellSchools.ARCANE) {
            int maxAmplifier = Math.max(0, config.spellweaver_max_stacks - 1);
            class_1293 current = player.method_6112(EffectRegistry.SPELLWEAVER_GRACE);
            int amplifier = current == null ? 0 : Math.min(maxAmplifier, current.method_5578() + 1);
            player.method_6092(new class_1293(
                EffectRegistry.SPELLWEAVER_GRACE,
                ticks(config.spellweaver_stack_duration_seconds),
                amplifier,
                false,
                true,
                true
            ));
        }
    }

    /**
     * Prefers the last living entity in the cast's own target list. If none is living, it falls
     * back to a raycast from the player over the spell's range, keeping entities the player may
     * hurt, and takes the last living one of those.
     */
    @Nullable
    private static class_1309 arcaneProjectionTarget(class_3222 player, List<class_1297> targets, float range) {
        class_1309 last = lastLivingTarget(targets);
        if (last != null) {
            return last;
        }
        return lastLivingTarget(TargetHelper.targetsFromRaycast(
            player, range, entity -> TargetHelper.allowedToHurt(player, entity)
        ));
    }

    @Nullable
    private static class_1309 lastLivingTarget(List<class_1297> targets) {
        // Scans from the end, so the last living entry wins; non-living entries are skipped, and
        // an empty list gives null.
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i) instanceof class_1309 living) {
                return living;
            }
        }
        return null;
    }

    private static void playSound(
        class_1937 world,
        class_243 pos,
        String wizardsSoundPath,
        class_3414 fallback,
        float volume,
        float pitch
    ) {
        // Looks the sound up under the wizards namespace and plays the fallback event when the
        // lookup yields null; the null first argument to the play call excludes no player from
        // hearing it.
        class_3414 event = class_7923.field_41172.method_10223(new class_2960("wizards", wizardsSoundPath));
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
            event != null ? event : fallback, class_3419.field_15248, volume, pitch);
    }

    /**
     * A pending pull-then-detonate effect; it stores the caster's UUID and the world key so both
     * can be resolved each tick, and the well is dropped if either is gone.
     */
    private record GravityWell(UUID casterId, class_5321<class_1937> worldKey, class_243 center, long detonationTick) {}

    /**
     * A pending meteor impact at a fixed position, resolved the same way as GravityWell.
     */
    private record Meteor(UUID casterId, class_5321<class_1937> worldKey, class_243 position, long impactTick) {}
}
