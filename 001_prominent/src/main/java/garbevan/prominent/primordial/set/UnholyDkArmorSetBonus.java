/*
 * Adds a two-tier armor set bonus built around the plague status effects listed in PlaguesConfig.
 * With two pieces worn, the wearer's physical hits deal more damage for each plague stack on the
 * victim. A periodic server pulse also infects nearby valid living entities with one
 * weighted-random plague. With four pieces, the pulse radius and stack count grow, and releasing
 * one of the configured mirrored spells adds extra stacks to that spell's targets. A static
 * instance field, set by the constructor, lets the spell-cast listener (registered once) reach the
 * newest instance and its effect cache; every plague application goes through applyRandomPlague.
 */
package garbevan.prominent.primordial.set;

import garbevan.deathknights.config.entries.spells.unholy.PlaguesConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.config.armorsets.UnholyDkSetConfig;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.internals.casting.SpellCast;

public final class UnholyDkArmorSetBonus implements ArmorSetBonus {
    private static final String KEY_PREFIX = "tooltip.prominent.armorset.unholy_dk.";
    /**
     * Damage-type tag spell_power:all; isPhysicalDamage treats any damage in this tag as magic, so
     * it gets no plague bonus.
     */
    private static final class_6862<class_8110> SPELL_POWER_MAGIC_DAMAGE = class_6862.method_40092(class_7924.field_42534, new class_2960("spell_power", "all"));
    /**
     * Tiers are keyed by equipped piece count (2 and 4), and the methods below compare
     * countEquippedPieces against those same numbers. Description arguments are lambdas, so each
     * one reads the config when it is called, not when the class loads.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "unholy_dk",
            ArmorSetBonuses.itemTag("armor_sets/unholy_dk"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "plaguebearer.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "plaguebearer.desc1", () -> new Object[]{
                                    fmt(cfg().plaguebearer_damage_per_stack_percent)
                            }),
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "plaguebearer.desc2", () -> new Object[]{
                                    fmt(cfg().plaguebearer_interval_seconds),
                                    fmt(cfg().plaguebearer_radius)
                            })
                    )),
                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "epidemic.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "epidemic.desc1", () -> new Object[]{
                                    cfg().epidemic_stacks_per_application
                            }),
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "epidemic.desc2", () -> new Object[]{
                                    fmt(cfg().epidemic_radius_increase_percent)
                            })
                    ))
            )
    );

    /**
     * Newest constructed bonus, reached by the static spell-cast listener; it stays null until a
     * constructor runs, and the listener ignores casts until then.
     */
    private static UnholyDkArmorSetBonus instance;
    /**
     * Keeps the listener to one registration even if the class is constructed several times.
     */
    private static boolean spellCastListenerRegistered;

    /**
     * Maps effect id strings to resolved effects. HashMap.computeIfAbsent stores no mapping when
     * the lookup yields null, so an unknown id is looked up again on each call.
     */
    private final Map<String, class_1291> plagueEffectCache = new HashMap<>();

    public UnholyDkArmorSetBonus() {
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    private static UnholyDkSetConfig cfg() {
        return UnholyDkSetConfig.get();
    }

    private static String fmt(double v) {
        return PrimordialArmorSetConfigs.fmt(v);
    }

    // ── Physical damage bonus vs plagued targets ─────────────────────────────

    @Override
    public float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount, long currentServerTick) {
        // Only positive damage from a server player onto someone other than themselves qualifies.
        if (amount <= 0 || !(source.method_5529() instanceof class_3222 attacker) || attacker == victim) {
            return amount;
        }
        // The attacker, not the victim, must wear at least two pieces.
        if (!isPhysicalDamage(source) || definition().countEquippedPieces(attacker) < 2) {
            return amount;
        }
        int totalStacks = totalPlagueStacks(victim);
        if (totalStacks <= 0) {
            return amount;
        }
        // Example: 3 stacks at 5 percent per stack gives 1.15, so 10 damage becomes 11.5.
        double multiplier = 1.0 + (totalStacks * cfg().plaguebearer_damage_per_stack_percent) / 100.0;
        return amount * (float) multiplier;
    }

    private static boolean isPhysicalDamage(class_1282 source) {
        // Physical means neither of these two damage types and not tagged as spell-power damage.
        return !source.method_49708(class_8111.field_42349)
                && !source.method_49708(class_8111.field_42329)
                && !source.method_48789(SPELL_POWER_MAGIC_DAMAGE);
    }

    private int totalPlagueStacks(class_1309 target) {
        // Sums stacks across every configured plague, counting level plus one each, so a plague at
        // amplifier 2 adds three; no config means 0.
        List<PlaguesConfig.PlagueProperty> plagues = configuredPlagues();
        if (plagues == null) {
            return 0;
        }
        int total = 0;
        for (PlaguesConfig.PlagueProperty plague : plagues) {
            class_1291 effect = resolvePlagueEffect(plague.effect_id);
            if (effect == null) {
                continue;
            }
            class_1293 instance = target.method_6112(effect);
            if (instance != null) {
                total += (instance.method_5578() + 1);
            }
        }
        return total;
    }

    // ── Passive plague pulse (every N seconds, scaled by Epidemic) ───────────

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // The pulse runs only on ticks divisible by the interval; for example, if ticks returns
        // 60, it fires at ticks 0, 60, 120 and so on.
        int every = PrimordialArmorSetConfigs.ticks(cfg().plaguebearer_interval_seconds);
        if (currentServerTick % every != 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!player.method_5805() || player.method_7325()) {
                continue;
            }
            // Pulses need two pieces; four pieces turn on the Epidemic scaling.
            int pieces = definition().countEquippedPieces(player);
            if (pieces < 2) {
                continue;
            }
            pulseInfection(player, pieces >= 4);
        }
    }

    private void pulseInfection(class_3222 source, boolean withEpidemic) {
        // Entity queries and particles need the server world, so other worlds skip the pulse.
        if (!(source.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        UnholyDkSetConfig c = cfg();
        double radius = c.plaguebearer_radius;
        if (withEpidemic) {
            // Example: radius 4 with a 50 percent increase becomes 6.
            radius *= 1.0 + c.epidemic_radius_increase_percent / 100.0;
        }
        // Epidemic pulses apply at least one stack even if the config is zero or negative.
        int stacksPerPulse = withEpidemic ? Math.max(1, c.epidemic_stacks_per_application) : 1;

        // This box query is a cube around the player; the squared-distance check below trims it to
        // a sphere.
        List<class_1309> nearby = serverWorld.method_8390(
                class_1309.class,
                source.method_5829().method_1014(radius),
                entity -> isValidVictim(source, entity)
        );
        for (class_1309 target : nearby) {
            if (source.method_5858(target) > radius * radius) {
                continue;
            }
            // Particles appear only when the effect was actually applied.
            if (applyRandomPlague(source, target, stacksPerPulse)) {
                serverWorld.method_14199(
                        class_2398.field_23114,
                        target.method_23317(), target.method_23323(0.5), target.method_23321(),
                        4, 0.25, 0.35, 0.25, 0.01
                );
            }
        }
    }

    // ── Epidemic spell-cast infection ─────────────────────────────────────────

    private static void registerSpellCastListener() {
        // Listens for spell casts and only acts on the RELEASE action by server players,
        // forwarding to the current instance.
        if (spellCastListenerRegistered) {
            return;
        }
        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            if (!(args.caster() instanceof class_3222 caster)) {
                return;
            }
            if (args.action() != SpellCast.Action.RELEASE || instance == null) {
                return;
            }
            instance.onSpellCastReleased(caster, args);
        });
    }

    private void onSpellCastReleased(class_3222 caster, CombatEvents.SpellCast.Args args) {
        // Proceeds only when the mirrored list is non-empty, the cast spell's full id string
        // matches an entry exactly, and the caster wears four pieces.
        UnholyDkSetConfig c = cfg();
        List<String> mirrored = c.epidemic_mirror_spell_ids;
        if (mirrored == null || mirrored.isEmpty()) {
            return;
        }
        String spellId = args.spell().id().toString();
        if (!mirrored.contains(spellId)) {
            return;
        }
        if (definition().countEquippedPieces(caster) < 4) {
            return;
        }
        // Adds the stacks beyond the first so each target reaches `stacks_per_application`.
        int extraStacks = Math.max(0, c.epidemic_stacks_per_application - 1);
        // Example: stacks_per_application 3 gives 2 extra stacks; a value of 1 or less adds
        // nothing here.
        if (extraStacks == 0) {
            return;
        }
        // Only living targets that pass the same victim filter as the pulse are infected.
        for (class_1297 target : args.targets()) {
            if (!(target instanceof class_1309 living)) {
                continue;
            }
            if (!isValidVictim(caster, living)) {
                continue;
            }
            applyRandomPlague(caster, living, extraStacks);
        }
    }

    // ── Plague application ───────────────────────────────────────────────────

    private boolean applyRandomPlague(class_3222 source, class_1309 target, int requestedStacks) {
        // Picks one plague by weight, raises its level by the requested stacks up to max_stacks,
        // and reapplies it with a fresh duration; returns false if there are no plagues, no pick,
        // an unknown effect id, or the application is refused.
        List<PlaguesConfig.PlagueProperty> plagues = configuredPlagues();
        if (plagues == null) {
            return false;
        }
        PlaguesConfig.PlagueProperty chosen = pickWeightedPlague(plagues, source.method_6051());
        if (chosen == null) {
            return false;
        }
        class_1291 effect = resolvePlagueEffect(chosen.effect_id);
        if (effect == null) {
            return false;
        }
        // The amplifier is stacks minus one. Example: existing amplifier 1 plus 2 requested gives
        // 3, capped at 2 when max_stacks is 3. A new effect with 1 requested starts at amplifier
        // 0.
        int maxAmplifier = Math.max(0, chosen.max_stacks - 1);
        class_1293 existing = target.method_6112(effect);
        int targetAmplifier;
        if (existing != null) {
            targetAmplifier = Math.min(existing.method_5578() + requestedStacks, maxAmplifier);
        } else {
            targetAmplifier = Math.min(requestedStacks - 1, maxAmplifier);
        }
        return target.method_37222(new class_1293(effect, chosen.duration_ticks, targetAmplifier), source);
    }

    private static PlaguesConfig.PlagueProperty pickWeightedPlague(List<PlaguesConfig.PlagueProperty> plagues, class_5819 random) {
        // Negative weights count as zero, and null is returned when every weight is zero.
        int totalWeight = 0;
        for (PlaguesConfig.PlagueProperty plague : plagues) {
            totalWeight += Math.max(0, plague.weight);
        }
        if (totalWeight <= 0) {
            return null;
        }
        // Example: weights 3 and 1 give a total of 4; rolls 0 to 2 pick the first plague and roll
        // 3 picks the second.
        int roll = random.method_43048(totalWeight);
        for (PlaguesConfig.PlagueProperty plague : plagues) {
            roll -= Math.max(0, plague.weight);
            if (roll < 0) {
                return plague;
            }
        }
        return null;
    }

    private static List<PlaguesConfig.PlagueProperty> configuredPlagues() {
        // A missing config, missing list or empty list all return null, which callers treat as no
        // plagues.
        PlaguesConfig config = PlaguesConfig.INSTANCE;
        if (config == null || config.plagues == null || config.plagues.isEmpty()) {
            return null;
        }
        return config.plagues;
    }

    private class_1291 resolvePlagueEffect(String effectId) {
        return plagueEffectCache.computeIfAbsent(effectId, id ->
                class_7923.field_41174.method_17966(new class_2960(id)).orElse(null)
        );
    }

    /**
     * Rejects candidates that fail the two entity state checks, the attacker itself, candidates
     * the attacker-relation check matches, and players flagged by either player-mode check.
     */
    private static boolean isValidVictim(class_3222 attacker, class_1309 candidate) {
        if (!candidate.method_5805() || !candidate.method_5732()) {
            return false;
        }
        if (candidate == attacker || candidate.method_5722(attacker)) {
            return false;
        }
        if (candidate instanceof class_1657 otherPlayer && (otherPlayer.method_7337() || otherPlayer.method_7325())) {
            return false;
        }
        return true;
    }
}
