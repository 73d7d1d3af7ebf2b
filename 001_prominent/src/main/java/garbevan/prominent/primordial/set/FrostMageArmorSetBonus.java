/*
 * Runs a frost-themed armor set bonus whose effects depend on how many set pieces a player wears
 * and which artifact they have bound. Frost spell hits enter through the static
 * onSpellDamageImpact. With two or more pieces, that entry point applies one of three debuffs and
 * records per-target state in maps. modifyIncomingDamage later reads that state to raise damage,
 * trigger Runic Execution, or queue a Shatter Point burst. tickServer stores the current tick,
 * prunes expired or stale entries and resolves queued shatters, so the expiry timestamps written
 * elsewhere rely on it being called each tick.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.FrostMageSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.item.artifacts.Frostmourne;
import garbevan.prominent.player.artifact.ArtifactAPI;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.spells.misc.PercentSlow;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.EntityPlayer_BetterCombat;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.particle.Particles;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellPowerMechanics;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

/**
 * Holds mutable per-target and per-caster state in plain maps keyed by entity UUID. The static
 * instance field routes the static spell hook to the most recently constructed object.
 */
public final class FrostMageArmorSetBonus implements ArmorSetBonus {
    public static final String EKAVAR = "ekavar_staff";
    public static final String FROSTMOURNE = "frostmourne";

    /**
     * Exact damage-type key that isFrostDamage matches, so only sources of this one type count as
     * frost for the Frostbitten bonus.
     */
    private static final class_5321<class_8110> SPELL_POWER_FROST_DAMAGE =
            class_5321.method_29179(class_7924.field_42534, new class_2960("spell_power", "frost"));
    /**
     * Tag covering every spell_power damage type; isPhysicalDamage rejects any source in it, so
     * spell hits of any school never get the physical bonus.
     */
    private static final class_6862<class_8110> SPELL_POWER_MAGIC_DAMAGE =
            class_6862.method_40092(class_7924.field_42534, new class_2960("spell_power", "all"));

    private static final String KEY_PREFIX = "tooltip.prominent.armorset.frost_mage_set.";

    /**
     * Tier 1 is shared by all wearers. ArtifactVariants supplies the tier 2 and 4 text per bound
     * artifact, and the last list is the text used when neither artifact is bound. Description
     * arguments are lambdas that call cfg() when invoked, so they show the config values current
     * at that moment. The haste amplifier is zero-based, hence the +1 before the numeral
     * conversion.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "frost_mage_set",
            ArmorSetBonuses.itemTag("armor_sets/frost_mage"),
            List.of(
                    ArmorSetDefinition.Tier.withHighlights(1, KEY_PREFIX + "magical_transmutation.title",
                            List.of(KEY_PREFIX + "magical_transmutation.desc"),
                            List.of(
                                    new ArmorSetDefinition.ArtifactHighlight(EKAVAR, "Ekavar"),
                                    new ArmorSetDefinition.ArtifactHighlight(FROSTMOURNE, "Frostmourne")))),
            new ArmorSetDefinition.ArtifactVariants(Map.of(
                    EKAVAR, List.of(
                            ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "ekavar.chilling_winds.title",
                                    List.of(ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.chilling_winds.desc",
                                            () -> new Object[]{
                                                    fmt(cfg().chilling_winds_slow_percent),
                                                    fmt(cfg().chilling_winds_duration_seconds)}))),
                            ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "ekavar.shatter_point.title",
                                    List.of(
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.shatter_point.desc1",
                                                    () -> new Object[]{fmt(cfg().shatter_point_frost_power_multiplier * 100)}),
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "ekavar.shatter_point.desc2",
                                                    () -> new Object[]{fmt(cfg().shatter_point_cooldown_seconds)})))),
                    FROSTMOURNE, List.of(
                            ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "frostmourne.rapid_chill.title",
                                    List.of(ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "frostmourne.rapid_chill.desc",
                                            () -> new Object[]{
                                                    fmt(cfg().frostbite_mark_slow_percent_per_mark),
                                                    cfg().frostbite_mark_max_marks}))),
                            ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "frostmourne.runic_execution.title",
                                    List.of(
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "frostmourne.runic_execution.desc1",
                                                    () -> new Object[]{cfg().frostbite_mark_max_marks,
                                                            fmt(cfg().runic_execution_damage_multiplier * 100)}),
                                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "frostmourne.runic_execution.desc2",
                                                    () -> new Object[]{
                                                            PrimordialArmorSetConfigs.roman(cfg().runic_execution_haste_amplifier + 1),
                                                            fmt(cfg().runic_execution_haste_duration_seconds)}))))),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "default.frostbitten.title",
                            List.of(ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "default.frostbitten.desc",
                                    () -> new Object[]{
                                            fmt(cfg().frostbitten_slow_percent),
                                            fmt(cfg().frostbitten_slow_duration_seconds),
                                            fmt(cfg().frostbitten_bonus_frost_damage_percent)}))),
                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "default.weakening_frost.title",
                            List.of(
                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "default.weakening_frost.desc1",
                                            () -> new Object[]{fmt(cfg().weakening_frost_slow_percent)}),
                                    ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "default.weakening_frost.desc2",
                                            () -> new Object[]{
                                                    fmt(cfg().weakening_frost_extra_frost_damage_percent),
                                                    fmt(cfg().weakening_frost_extra_physical_damage_percent)}))))));

    /**
     * Set by the constructor. While it is null, onSpellDamageImpact ignores every hit.
     */
    private static FrostMageArmorSetBonus instance;

    /**
     * Target UUID to the caster who applied Chilling Winds and the tick it lapses. Shatter Point
     * consumes the entry and tickServer prunes it.
     */
    private final Map<UUID, ChillMarker> chilledTargets = new HashMap<>();
    /**
     * Target UUID to the tick until which the four-piece default bonus adds extra frost and
     * physical damage; written only when Frostbitten is applied with four or more pieces.
     */
    private final Map<UUID, Long> weakenedTargetExpiry = new HashMap<>();
    /**
     * Caster UUID to the earliest tick Shatter Point may fire again. A missing entry reads as 0,
     * meaning ready.
     */
    private final Map<UUID, Long> shatterPointReadyAt = new HashMap<>();
    // Shatters are queued during damage handling and resolved on the next server tick
    private final ArrayDeque<PendingShatter> pendingShatters = new ArrayDeque<>();

    /**
     * Copied from tickServer because the spell-impact path gets no tick argument yet must stamp
     * expiry ticks.
     */
    private long currentServerTick;

    public FrostMageArmorSetBonus() {
        instance = this;
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    private static FrostMageSetConfig cfg() {
        return FrostMageSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Stored before pruning so that expiry timestamps made later in this tick use the same
        // clock the prune used.
        this.currentServerTick = currentServerTick;
        // Cooldowns are dropped for casters the player list no longer returns, which keeps the map
        // from growing with departed players.
        shatterPointReadyAt.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        // Removal uses <=, so a marker whose expiry equals the current tick is already gone before
        // any damage this tick is handled.
        chilledTargets.entrySet().removeIf(entry -> entry.getValue().expiryTick() <= currentServerTick);
        weakenedTargetExpiry.entrySet().removeIf(entry -> entry.getValue() <= currentServerTick);

        // Drains every shatter queued since the last tick; executeShatter silently skips entries
        // whose caster or world can no longer be found.
        while (!pendingShatters.isEmpty()) {
            executeShatter(server, pendingShatters.poll());
        }
    }

    /**
     * Static hook for spell impacts. Null arguments or no constructed instance make it a no-op.
     */
    public static void onSpellDamageImpact(class_3222 caster, class_1309 target, SpellInfo spellInfo) {
        if (instance == null || caster == null || target == null || spellInfo == null) {
            return;
        }
        instance.onSpellDamageImpactInternal(caster, target, spellInfo);
    }

    private void onSpellDamageImpactInternal(class_3222 caster, class_1309 target, SpellInfo spellInfo) {
        if (!isFrostSpell(spellInfo)) {
            return;
        }

        // Below two pieces nothing happens. Four-piece extras are checked later in the damage
        // path, not here.
        int equippedPieces = definition().countEquippedPieces(caster);
        if (equippedPieces < 2) {
            return;
        }

        // A null or unrecognised artifact falls through to the default Frostbitten kit.
        String boundArtifact = boundArtifactOf(caster);
        if (EKAVAR.equals(boundArtifact)) {
            applyChillingWinds(caster, target);
        } else if (FROSTMOURNE.equals(boundArtifact)) {
            applyFrostbiteMark(caster, target);
        } else {
            applyFrostbitten(caster, target, equippedPieces);
        }
    }

    /**
     * The slow strength switches to the Weakening Frost value at four pieces, but the duration
     * always comes from the Frostbitten setting. The weakened expiry equals the effect's length,
     * so the extra damage lapses with the debuff it was applied alongside.
     */
    private void applyFrostbitten(class_3222 caster, class_1309 target, int equippedPieces) {
        FrostMageSetConfig config = cfg();
        double slowPercent = equippedPieces >= 4
                ? config.weakening_frost_slow_percent
                : config.frostbitten_slow_percent;
        int durationTicks = toTicks(config.frostbitten_slow_duration_seconds);
        target.method_6092(new class_1293(
                EffectRegistry.FROSTBITTEN,
                durationTicks,
                PercentSlow.amplifierForPercent(slowPercent),
                false,
                true,
                true));
        if (equippedPieces >= 4) {
            weakenedTargetExpiry.put(target.method_5667(), currentServerTick + durationTicks);
        }
    }

    private void applyChillingWinds(class_3222 caster, class_1309 target) {
        // Only procs on a roll against the caster's spell crit chance
        double critChance = caster.method_26825(SpellPowerMechanics.CRITICAL_CHANCE.attribute) / 100.0;
        // The attribute is a percentage: a value of 25 gives 0.25, so a roll of 0.3 returns early
        // and a roll of 0.2 proceeds.
        if (caster.method_6051().method_43058() >= critChance) {
            return;
        }

        FrostMageSetConfig config = cfg();
        int durationTicks = toTicks(config.chilling_winds_duration_seconds);
        target.method_6092(new class_1293(
                EffectRegistry.CHILLING_WINDS,
                durationTicks,
                PercentSlow.amplifierForPercent(config.chilling_winds_slow_percent),
                false,
                true,
                true));
        // Overwrites any earlier marker on this target, so the last caster to chill it owns the
        // resulting shatter.
        chilledTargets.put(target.method_5667(), new ChillMarker(caster.method_5667(), currentServerTick + durationTicks));
        playSound(target, "frost_shard_impact", class_3417.field_14583, 0.8f, 1.2f);
    }

    /**
     * Stacks are stored as the effect amplifier, zero-based. With max_marks 5, maxAmplifier is 4:
     * no mark gives 0, an amplifier of 2 becomes 3, and an amplifier of 4 stays 4 with its
     * duration refreshed. A max_marks of 0 or 1 both give a cap of 0.
     */
    private void applyFrostbiteMark(class_3222 caster, class_1309 target) {
        FrostMageSetConfig config = cfg();
        int maxAmplifier = Math.max(0, config.frostbite_mark_max_marks - 1);
        class_1293 current = target.method_6112(EffectRegistry.FROSTBITE_MARK);
        int amplifier = current == null ? 0 : Math.min(maxAmplifier, current.method_5578() + 1);
        target.method_6092(new class_1293(
                EffectRegistry.FROSTBITE_MARK,
                toTicks(config.frostbite_mark_duration_seconds),
                amplifier,
                false,
                true,
                true));
        // The sound marks only the step that reaches the cap, not refreshes at the cap. With a cap
        // of 0, every hit on an unmarked target counts as reaching it.
        if (amplifier >= maxAmplifier && (current == null || current.method_5578() < maxAmplifier)) {
            playSound(target, "frost_shield_impact", class_3417.field_14843, 1.0f, 0.8f);
        }

    }

    @Override
    public float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount, long currentServerTick) {
        if (amount <= 0.0f || victim.method_37908().method_8608()) {
            return amount;
        }

        float modified = amount;
        modified = applyDefaultKitAmplification(victim, source, modified);
        modified = applyRunicExecution(victim, source, modified);
        maybeTriggerShatterPoint(victim, currentServerTick);
        return modified;
    }

    /**
     * Applies whenever the victim carries FROSTBITTEN, whoever applied it. Frost damage takes
     * precedence. With a 20% base and a 10% weakened extra, 10 frost damage becomes 13. Physical
     * damage is raised only while weakened, and any other damage passes through.
     */
    private float applyDefaultKitAmplification(class_1309 victim, class_1282 source, float amount) {
        class_1293 frostbitten = victim.method_6112(EffectRegistry.FROSTBITTEN);
        if (frostbitten == null) {
            return amount;
        }

        FrostMageSetConfig config = cfg();
        // A target with no entry defaults to tick 0, so it counts as not weakened.
        boolean weakened = weakenedTargetExpiry.getOrDefault(victim.method_5667(), 0L) > currentServerTick;
        if (isFrostDamage(source)) {
            double bonusPercent = config.frostbitten_bonus_frost_damage_percent
                    + (weakened ? config.weakening_frost_extra_frost_damage_percent : 0.0);
            return amount * (float) (1.0 + bonusPercent / 100.0);
        }
        if (weakened && isPhysicalDamage(source)) {
            return amount * (float) (1.0 + config.weakening_frost_extra_physical_damage_percent / 100.0);
        }
        return amount;
    }

    private float applyRunicExecution(class_1309 victim, class_1282 source, float amount) {
        // Only player-caused damage of the one checked damage type can execute; any other source
        // returns the amount unchanged.
        if (!(source.method_5529() instanceof class_3222 attacker) || !source.method_49708(class_8111.field_42320)) {
            return amount;
        }

        FrostMageSetConfig config = cfg();
        class_1293 marks = victim.method_6112(EffectRegistry.FROSTBITE_MARK);
        int maxAmplifier = Math.max(0, config.frostbite_mark_max_marks - 1);
        // Execution needs full stacks: the mark amplifier must have reached the cap computed as in
        // applyFrostbiteMark.
        if (marks == null || marks.method_5578() < maxAmplifier) {
            return amount;
        }

        if (definition().countEquippedPieces(attacker) < 4 || !FROSTMOURNE.equals(boundArtifactOf(attacker))) {
            return amount;
        }

        if (!isAttackingWithFrostmourne(attacker)) {
            return amount;
        }

        // The marks are consumed, so the next execution needs the stacks rebuilt from zero.
        victim.method_6016(EffectRegistry.FROSTBITE_MARK);
        grantExecutionHaste(attacker, config);
        playSound(victim, "frost_nova_release", class_3417.field_15081, 1.2f, 0.9f);
        if (victim.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_28013,
                    victim.method_23317(), victim.method_23323(0.5), victim.method_23321(),
                    60, 0.6, 0.8, 0.6, 0.15);
            spawnFrostHit(world, victim);
        }
        // With a multiplier of 1.5, 10 incoming damage, or 13 after a Frostbitten boost, becomes
        // 15 or 19.5.
        return amount * (float) config.runic_execution_damage_multiplier;
    }

    /**
     * Haste goes to the attacker and to players in the same world that pass the alive and status
     * checks. Distance is compared squared, so a radius of 8 becomes 64. The attacker skips the
     * distance check. A negative configured amplifier is clamped to 0.
     */
    private void grantExecutionHaste(class_3222 attacker, FrostMageSetConfig config) {
        int duration = toTicks(config.runic_execution_haste_duration_seconds);
        int amplifier = Math.max(0, config.runic_execution_haste_amplifier);
        double radiusSquared = config.runic_execution_ally_radius * config.runic_execution_ally_radius;
        for (class_3222 ally : attacker.method_5682().method_3760().method_14571()) {
            if (ally.method_37908() != attacker.method_37908() || !ally.method_5805() || ally.method_7325()) {
                continue;
            }
            if (ally != attacker && attacker.method_5858(ally) > radiusSquared) {
                continue;
            }
            ally.method_6092(new class_1293(class_1294.field_5917, duration, amplifier, false, true, true));
        }
    }

    /**
     * Firing needs a live chill marker, the CHILLING_WINDS effect still present, and a caster who
     * is online with four pieces and Ekavar bound. This check uses the tick passed in, not the
     * stored field.
     */
    private void maybeTriggerShatterPoint(class_1309 victim, long currentServerTick) {
        ChillMarker marker = chilledTargets.get(victim.method_5667());
        if (marker == null || !victim.method_6059(EffectRegistry.CHILLING_WINDS)) {
            return;
        }

        MinecraftServer server = victim.method_5682();
        if (server == null) {
            return;
        }
        class_3222 caster = server.method_3760().method_14602(marker.casterId());
        if (caster == null) {
            return;
        }
        if (definition().countEquippedPieces(caster) < 4 || !EKAVAR.equals(boundArtifactOf(caster))) {
            return;
        }

        long readyAt = shatterPointReadyAt.getOrDefault(caster.method_5667(), 0L);
        if (currentServerTick < readyAt) {
            return;
        }
        // The cooldown is written before queueing. With a 10 second cooldown, firing at tick 1000
        // blocks the caster until tick 1200, so several hits in one tick queue only a single
        // shatter.
        shatterPointReadyAt.put(caster.method_5667(), currentServerTick + toTicks(cfg().shatter_point_cooldown_seconds));

        // Removing both the marker and the effect consumes the chill, so one application yields at
        // most one shatter.
        chilledTargets.remove(victim.method_5667());
        victim.method_6016(EffectRegistry.CHILLING_WINDS);
        // The world key and position are captured now because the burst resolves next tick, after
        // the victim may have moved or died.
        pendingShatters.add(new PendingShatter(
                caster.method_5667(),
                victim.method_37908().method_27983(),
                new class_243(victim.method_23317(), victim.method_23323(0.5), victim.method_23321())));
    }

    /**
     * Damage is the caster's frost spell power times the multiplier, so 40 power at 0.8 deals 32.
     * A result of zero or less also skips the particles and sound.
     */
    private void executeShatter(MinecraftServer server, PendingShatter shatter) {
        class_3222 caster = server.method_3760().method_14602(shatter.casterId());
        class_3218 world = server.method_3847(shatter.worldKey());
        if (caster == null || world == null) {
            return;
        }

        FrostMageSetConfig config = cfg();
        float damage = (float) (caster.method_26825(SpellSchools.FROST.attribute)
                * config.shatter_point_frost_power_multiplier);
        if (damage <= 0.0f) {
            return;
        }

        class_243 origin = shatter.origin();
        double radius = config.shatter_point_radius;
        // The cube is only a coarse query for nearby entities. The distance check inside the loop
        // trims it to a sphere.
        class_238 box = new class_238(
                origin.field_1352 - radius, origin.field_1351 - radius, origin.field_1350 - radius,
                origin.field_1352 + radius, origin.field_1351 + radius, origin.field_1350 + radius);
        for (class_1309 candidate : world.method_8390(class_1309.class, box,
                entity -> isValidShatterVictim(caster, entity))) {
            // Squared distance against squared radius drops entities that sit in the cube's
            // corners outside the sphere.
            if (candidate.method_5707(origin) > radius * radius) {
                continue;
            }
            candidate.method_5643(SpellDamageSource.player(
                    SpellSchools.FROST, caster), damage);
            spawnFrostHit(world, candidate);
        }
        spawnShatterParticles(world, origin, radius);
        playSound(world, origin, "frost_nova_damage_impact", class_3417.field_15081, 1.5f, 1.0f);
    }

    /**
     * Rejects the caster, dead entities, candidates failing the second entity check, and any whose
     * relation check against the caster returns true. A player is hit only when both player state
     * checks are false.
     */
    private static boolean isValidShatterVictim(class_3222 caster, class_1309 candidate) {
        if (!candidate.method_5805() || !candidate.method_5732() || candidate == caster) {
            return false;
        }
        if (candidate.method_5722(caster)) {
            return false;
        }
        return !(candidate instanceof class_1657 player) || (!player.method_7337() && !player.method_7325());
    }

    /**
     * Scatters 80 particles at random angles and distances across a disc of the burst radius, each
     * pushed outward along its angle. Heights span -0.6 to 1.4 around the origin when the random
     * value lies between 0 and 1. A 12-particle burst at the centre follows.
     */
    private static void spawnShatterParticles(class_3218 world, class_243 origin, double radius) {
        for (int i = 0; i < 80; ++i) {
            double angle = world.method_8409().method_43058() * Math.PI * 2.0;
            double distance = world.method_8409().method_43058() * radius;
            double x = origin.field_1352 + Math.cos(angle) * distance;
            double z = origin.field_1350 + Math.sin(angle) * distance;
            double y = origin.field_1351 + (world.method_8409().method_43058() - 0.3) * 2.0;
            world.method_14199(class_2398.field_28013, x, y, z, 1,
                    Math.cos(angle) * 0.2, 0.05, Math.sin(angle) * 0.2, 0.25);
        }
        world.method_14199(class_2398.field_11204, origin.field_1352, origin.field_1351, origin.field_1350,
                12, 0.4, 0.4, 0.4, 0.05);
    }

    /**
     * Places one particle a block above the victim's position.
     */
    private static void spawnFrostHit(class_3218 world, class_1309 victim) {
        world.method_14199(Particles.frost_hit.particleType, victim.method_23317(), victim.method_23318() + 1.0,
                victim.method_23321(), 1, 0.0, -0.1, 0.0, 0.0);
    }

    /**
     * A SpellInfo whose spell is null counts as not frost.
     */
    private static boolean isFrostSpell(SpellInfo spellInfo) {
        return spellInfo.spell() != null && spellInfo.spell().school == SpellSchools.FROST;
    }

    private static boolean isFrostDamage(class_1282 source) {
        return source.method_49708(SPELL_POWER_FROST_DAMAGE);
    }

    /**
     * Counts as physical only when the source has an attacker entity, matches neither excluded
     * damage type, and lies outside the spell_power tag.
     */
    private static boolean isPhysicalDamage(class_1282 source) {
        return source.method_5529() != null
                && !source.method_49708(class_8111.field_42349)
                && !source.method_49708(class_8111.field_42329)
                && !source.method_48789(SPELL_POWER_MAGIC_DAMAGE);
    }

    /**
     * Defaults to the main-hand stack. When Better Combat reports a current attack with a
     * non-empty stack, that stack is checked instead.
     */
    private static boolean isAttackingWithFrostmourne(class_3222 attacker) {
        class_1799 attackingStack = attacker.method_6047();
        if (attacker instanceof EntityPlayer_BetterCombat betterCombatPlayer) {
            AttackHand currentAttack = betterCombatPlayer.getCurrentAttack();
            if (currentAttack != null && !currentAttack.itemStack().method_7960()) {
                attackingStack = currentAttack.itemStack();
            }
        }
        return attackingStack.method_7909() instanceof Frostmourne;
    }

    /**
     * Returns null when the player has no artifact bound, which routes them to the default kit.
     */
    @Nullable
    private static String boundArtifactOf(class_3222 player) {
        return ArtifactAPI.getArtifactType(player);
    }

    /**
     * Converts at 20 ticks per second with rounding and a floor of 1: 2.5 seconds gives 50 ticks,
     * while 0.02 seconds rounds to 0 and is raised to 1.
     */
    private static int toTicks(double seconds) {
        return Math.max(1, (int) Math.round(seconds * 20.0));
    }

    private static void playSound(class_1309 at, String wizardsSoundPath, class_3414 fallback, float volume, float pitch) {
        playSound(at.method_37908(), at.method_19538(), wizardsSoundPath, fallback, volume, pitch);
    }

    /**
     * Looks up the sound under the wizards namespace and uses the fallback when the registry
     * returns null for it.
     */
    private static void playSound(class_1937 world, class_243 pos, String wizardsSoundPath, class_3414 fallback, float volume, float pitch) {
        class_3414 event = class_7923.field_41172.method_10223(new class_2960("wizards", wizardsSoundPath));
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                event != null ? event : fallback, class_3419.field_15248, volume, pitch);
    }

    /**
     * Records the chilling caster and the tick the marker lapses, matching the Chilling Winds
     * effect duration.
     */
    private record ChillMarker(UUID casterId, long expiryTick) {
    }

    /**
     * Holds a UUID, world key and position rather than entity references, so executeShatter looks
     * the caster and world up afresh and skips the shatter if either is gone.
     */
    private record PendingShatter(UUID casterId, class_5321<class_1937> worldKey, class_243 origin) {
    }
}
