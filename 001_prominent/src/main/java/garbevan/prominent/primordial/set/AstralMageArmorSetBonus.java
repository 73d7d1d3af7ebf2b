package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.AstralMageSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.player.artifact.ArtifactAPI;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

/**
 * <b>The Astral Mage set</b> — an elemental caster working with the fire, frost
 * and arcane schools.
 *
 * <h2>Two-piece bonuses branch on the bound artifact</h2>
 * <ul>
 *   <li><b>Default (neither Ekavar nor Supernova)</b> — <i>Prismatic Shift</i>: after
 *       casting an elemental spell, gain a Prismatic Shift in the two elements you
 *       <i>didn't</i> use, boosting spell damage of those elements.</li>
 *   <li><b>Ekavar</b> — <i>Prismatic Focus</i>: after casting a <i>big</i> spell
 *       ({@code big_spell_ids} on the config), gain Prismatic Focus in the
 *       <i>used</i> element, boosting spell damage of that element.</li>
 *   <li><b>Supernova</b> — <i>Astral Overload</i>: the elemental overdrive spells
 *       deal more damage and grant Astral Overload.</li>
 * </ul>
 *
 * <h2>Four-piece bonuses</h2>
 * <ul>
 *   <li><b>Default</b> — <i>Cosmic Convergence</i>: once spell damage of all three
 *       schools has landed within the window, the target takes an arcane blast worth
 *       a share of the damage accumulated in that window.</li>
 *   <li><b>Ekavar</b> — <i>Woven Elements</i>: holding all three Prismatic Focus
 *       effects at once amplifies a big spell's damage.</li>
 *   <li><b>Supernova</b> — <i>Astral Detonation</i>: the Supernova spell also deals
 *       fire and frost damage scaled by those powers relative to arcane power.</li>
 * </ul>
 *
 * <p>The big-spell list and tunables live on {@link AstralMageSetConfig}.</p>
 */
public final class AstralMageArmorSetBonus implements ArmorSetBonus {

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    // ---------------------------------------------------------------------
    //  Artifact keys that select the bonus branch.
    // ---------------------------------------------------------------------

    /** Ekavar artifact key. */
    public static final String EKAVAR = "ekavar_staff";

    /** Supernova artifact key. */
    public static final String SUPERNOVA = "supernova";

    // Spell ids the Supernova branch reacts to.
    private static final class_2960 ASTRAL_BURST_SPELL = new class_2960("prominent", SUPERNOVA);
    private static final class_2960 NOVA_FIRE_SPELL = new class_2960("spellbladenext", "fireoverdrive");
    private static final class_2960 NOVA_FROST_SPELL = new class_2960("spellbladenext", "frostoverdrive");
    private static final class_2960 NOVA_ARCANE_SPELL = new class_2960("spellbladenext", "arcaneoverdrive");

    private static final ArmorSetDefinition DEFINITION = build();

    // ---------------------------------------------------------------------
    //  Translation keys; their arguments are resolved on demand so they
    //  follow the live config.
    // ---------------------------------------------------------------------

    private static final String KEY_PREFIX = "tooltip.prominent.armorset.astral_mage.";

    private static ArmorSetDefinition build() {
        return new ArmorSetDefinition(
                "astral_mage",
                ArmorSetBonuses.itemTag("armor_sets/astral_mage"),
                // 1-piece tier shared by every branch, highlighting both artifacts.
                List.of(ArmorSetDefinition.Tier.withHighlights(
                        1,
                        KEY_PREFIX + "magical_transmutation.title",
                        List.of(KEY_PREFIX + "magical_transmutation.desc"),
                        List.of(
                                new ArmorSetDefinition.ArtifactHighlight(
                                        EKAVAR, "Ekavar"),
                                new ArmorSetDefinition.ArtifactHighlight(
                                        SUPERNOVA, "Supernova")))),
                new ArmorSetDefinition.ArtifactVariants(
                        Map.of(
                                // Ekavar — Prismatic Focus, Woven Elements.
                        EKAVAR, List.of(
                                ArmorSetDefinition.Tier.withArgs(
                                        2,
                                        KEY_PREFIX + "ekavar.prismatic_focus.title",
                                        List.of(ArmorSetDefinition.DescriptionLine.of(
                                                KEY_PREFIX + "ekavar.prismatic_focus.desc",
                                                () -> new Object[]{
                                                        fmt(cfg().prismatic_focus_bonus_percent),
                                                        fmt(cfg().prismatic_focus_duration_seconds)
                                                }))),
                                ArmorSetDefinition.Tier.withArgs(
                                        4,
                                        KEY_PREFIX + "ekavar.woven_elements.title",
                                        List.of(
                                                ArmorSetDefinition.DescriptionLine
                                                        .of(KEY_PREFIX + "ekavar.woven_elements.desc1"),
                                                ArmorSetDefinition.DescriptionLine.of(
                                                        KEY_PREFIX + "ekavar.woven_elements.desc2",
                                                        () -> new Object[]{
                                                                fmt(cfg().woven_elements_bonus_percent)
                                                        })))),
                        // Supernova — Astral Overload empowerment, Astral Detonation burst.
                        SUPERNOVA, List.of(
                                ArmorSetDefinition.Tier.withArgs(
                                        2,
                                        KEY_PREFIX + "supernova.astral_overload.title",
                                        List.of(ArmorSetDefinition.DescriptionLine.of(
                                                KEY_PREFIX + "supernova.astral_overload.desc",
                                                () -> new Object[]{
                                                        fmt(cfg().astral_overload_nova_bonus_percent),
                                                        fmt(cfg().astral_overload_speed_percent)
                                                }))),
                                ArmorSetDefinition.Tier.withArgs(
                                        4,
                                        KEY_PREFIX + "supernova.astral_detonation.title",
                                        List.of(
                                                ArmorSetDefinition.DescriptionLine
                                                        .of(KEY_PREFIX + "supernova.astral_detonation.desc1"),
                                                ArmorSetDefinition.DescriptionLine
                                                        .of(KEY_PREFIX + "supernova.astral_detonation.desc2"))))),
                List.of(
                ArmorSetDefinition.Tier.withArgs(
                        2,
                        KEY_PREFIX + "default.prismatic_shift.title",
                        List.of(ArmorSetDefinition.DescriptionLine.of(
                                KEY_PREFIX + "default.prismatic_shift.desc",
                                () -> new Object[]{
                                        fmt(cfg().prismatic_shift_bonus_percent),
                                        fmt(cfg().prismatic_shift_duration_seconds)
                                }))),
                ArmorSetDefinition.Tier.withArgs(
                        4,
                        KEY_PREFIX + "default.cosmic_convergence.title",
                        List.of(
                                ArmorSetDefinition.DescriptionLine.of(
                                        KEY_PREFIX + "default.cosmic_convergence.desc1",
                                        () -> new Object[]{
                                                fmt(cfg().cosmic_convergence_window_seconds)
                                        }),
                                ArmorSetDefinition.DescriptionLine.of(
                                        KEY_PREFIX + "default.cosmic_convergence.desc2",
                                        () -> new Object[]{
                                                fmt(cfg().cosmic_convergence_damage_percent)
                                        }))))
                ));
    }

    // ---------------------------------------------------------------------
    //  Config access + tunables (live — re-read whenever used).
    // ---------------------------------------------------------------------

    private static AstralMageSetConfig cfg() {
        return AstralMageSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    private static int ticks(double seconds) {
        return PrimordialArmorSetConfigs.ticks(seconds);
    }

    // ---------------------------------------------------------------------
    //  Artifact routing.
    // ---------------------------------------------------------------------

    /** Artifact type bound to the player, or {@code null} if none. */
    @Nullable
    private static String boundArtifactOf(class_3222 player) {
        return ArtifactAPI.getArtifactType(player);
    }

    /** True for the default branch — neither Ekavar nor Supernova bound. */
    private static boolean isDefaultBranch(@Nullable String boundArtifact) {
        return !EKAVAR.equals(boundArtifact) && !SUPERNOVA.equals(boundArtifact);
    }

    // ---------------------------------------------------------------------
    //  State.
    // ---------------------------------------------------------------------

    /** Per-player Cosmic Convergence tracking: the last tick each school dealt
     *  damage, the damage accumulated in the current window, and the cooldown gate. */
    private static final class Convergence {
        double accumulated;
        long fireTick = Long.MIN_VALUE;
        long frostTick = Long.MIN_VALUE;
        long arcaneTick = Long.MIN_VALUE;
        long lastHitTick = Long.MIN_VALUE;
        long readyAtTick;

        void reset() {
            accumulated = 0.0;
            fireTick = Long.MIN_VALUE;
            frostTick = Long.MIN_VALUE;
            arcaneTick = Long.MIN_VALUE;
        }
    }

    private final Map<UUID, Convergence> convergences = new HashMap<>();

    // Latest server tick, used as the clock for convergence windows.
    private long currentServerTick;

    // Set by the constructor so the static listener can reach the live bonus.
    private static AstralMageArmorSetBonus instance;
    private static boolean spellCastListenerRegistered;

    public AstralMageArmorSetBonus() {
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        this.currentServerTick = currentServerTick;
        if (currentServerTick % 200L == 0L) {
            convergences.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
        }
    }

    // ---------------------------------------------------------------------
    //  Server-side hooks.
    // ---------------------------------------------------------------------

    private static void registerSpellCastListener() {
        if (spellCastListenerRegistered) {
            return;
        }
        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            if (instance == null || args.action() != SpellCast.Action.RELEASE) {
                return;
            }
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }
            SpellInfo spellInfo = args.spell();
            Spell spell = spellInfo != null ? spellInfo.spell() : null;
            if (spell == null || !isElementalSchool(spell.school)) {
                return;
            }
            instance.onSpellCastReleased(player, spellInfo.id(), spell.school);
        });
    }

    /**
     * After an <b>elemental</b> spell is released (2-piece): apply the branch-specific
     * effect. Default builds a Prismatic Shift in the elements you <b>didn't</b> use;
     * Ekavar builds a Prismatic Focus in the <b>used</b> element on a big spell.
     */
    private void onSpellCastReleased(class_3222 player, class_2960 spellId, SpellSchool school) {
        if (definition().countEquippedPieces(player) < 2) {
            return;
        }
        AstralMageSetConfig c = cfg();
        String boundArtifact = boundArtifactOf(player);

        if (isDefaultBranch(boundArtifact)) {
            // Default — Prismatic Shift in the two elements you did NOT use.
            int duration = ticks(c.prismatic_shift_duration_seconds);
            for (SpellSchool other : new SpellSchool[]{SpellSchools.FIRE, SpellSchools.FROST, SpellSchools.ARCANE}) {
                if (other == school) continue;
                class_1291 effect = shiftEffectFor(other);
                if (effect != null) {
                    player.method_6092(new class_1293(effect, duration, 0, false, false, true));
                }
            }
        } else if (EKAVAR.equals(boundArtifact) && isBigSpell(spellId)) {
            // Ekavar — a big spell builds a Prismatic Focus in the USED element.
            class_1291 effect = focusEffectFor(school);
            if (effect != null) {
                player.method_6092(new class_1293(
                        effect, ticks(c.prismatic_focus_duration_seconds), 0, false, true, true));
            }
        }
    }

    // ---------------------------------------------------------------------
    //  Spell damage hook.
    // ---------------------------------------------------------------------

    /**
     * Returns the landed amount, amplified where a bonus applies.
     */
    public static float onSpellDamageImpact(
            class_3222 caster, class_1309 target, SpellInfo spellInfo, float amount) {
        if (instance == null || caster == null || target == null || spellInfo == null || amount <= 0) {
            return amount;
        }
        return instance.onSpellDamageImpactInternal(caster, target, spellInfo, amount);
    }

    private float onSpellDamageImpactInternal(
            class_3222 caster, class_1309 target, SpellInfo spellInfo, float amount) {
        Spell spell = spellInfo.spell();
        if (spell == null || !isElementalSchool(spell.school)) {
            return amount;
        }
        int equippedPieces = definition().countEquippedPieces(caster);
        if (equippedPieces < 2) {
            return amount;
        }
        AstralMageSetConfig c = cfg();
        String boundArtifact = boundArtifactOf(caster);
        float modified = amount;

        if (isDefaultBranch(boundArtifact)) {
            // Default — held Prismatic Shift of the hit element boosts it.
            class_1291 shift = shiftEffectFor(spell.school);
            if (shift != null && caster.method_6059(shift)) {
                modified *= (float) (1.0 + c.prismatic_shift_bonus_percent / 100.0);
            }
            if (equippedPieces >= 4) {
                handleCosmicConvergence(caster, target, spell.school, modified);
            }
        } else if (EKAVAR.equals(boundArtifact)) {
            // Ekavar — held Prismatic Focus of the hit element amplifies any spell of it.
            class_1291 focus = focusEffectFor(spell.school);
            if (focus != null && caster.method_6059(focus)) {
                modified *= (float) (1.0 + c.prismatic_focus_bonus_percent / 100.0);
            }
            // Woven Elements — keeping all three Focuses stacked empowers a big spell.
            if (equippedPieces >= 4 && isBigSpell(spellInfo.id())
                    && caster.method_6059(EffectRegistry.PRISMATIC_FOCUS_FIRE)
                    && caster.method_6059(EffectRegistry.PRISMATIC_FOCUS_FROST)
                    && caster.method_6059(EffectRegistry.PRISMATIC_FOCUS_ARCANE)) {
                modified *= (float) (1.0 + c.woven_elements_bonus_percent / 100.0);
            }
        } else if (SUPERNOVA.equals(boundArtifact)) {
            // Supernova — the overdrive spells are empowered and grant Astral Overload.
            class_2960 id = spellInfo.id();
            if (NOVA_FIRE_SPELL.equals(id) || NOVA_FROST_SPELL.equals(id) || NOVA_ARCANE_SPELL.equals(id)) {
                modified *= (float) (1.0 + c.astral_overload_nova_bonus_percent / 100.0);
                caster.method_6092(new class_1293(EffectRegistry.ASTRAL_OVERLOAD,
                        ticks(c.astral_overload_speed_duration_seconds), 0, false, false, true));
            }
            // Astral Detonation — the Supernova spell adds fire + frost damage.
            if (equippedPieces >= 4 && ASTRAL_BURST_SPELL.equals(id)) {
                detonateAstralBurst(caster, target, modified);
            }
        }
        return modified;
    }

    /**
     * Default 4-piece, Cosmic Convergence: once spell damage of all three schools
     * has landed within the window, the target takes an arcane blast worth a share
     * of the damage accumulated. Gated by a cooldown.
     */
    private void handleCosmicConvergence(
            class_3222 caster, class_1309 target, SpellSchool school, float amount) {
        AstralMageSetConfig c = cfg();
        int windowTicks = ticks(c.cosmic_convergence_window_seconds);
        long now = currentServerTick;

        Convergence state = convergences.computeIfAbsent(caster.method_5667(), id -> new Convergence());

        // A new window starts when the previous one has lapsed.
        if (now - state.lastHitTick > windowTicks) {
            state.reset();
        }
        state.accumulated += amount;
        state.lastHitTick = now;
        if (school == SpellSchools.FIRE) state.fireTick = now;
        else if (school == SpellSchools.FROST) state.frostTick = now;
        else if (school == SpellSchools.ARCANE) state.arcaneTick = now;

        long windowStart = now - windowTicks;
        boolean allThree = now >= state.readyAtTick
                && state.fireTick >= windowStart
                && state.frostTick >= windowStart
                && state.arcaneTick >= windowStart;
        if (!allThree) {
            return;
        }

        float blast = (float) (state.accumulated * (c.cosmic_convergence_damage_percent / 100.0));
        state.reset();
        state.readyAtTick = now + windowTicks;

        if (blast > 0.0F) {
            target.method_5643(SpellDamageSource.player(SpellSchools.ARCANE, caster), blast);
        }
        // A vivid starburst so the bonus is clearly perceptible.
        if (target.method_37908() instanceof class_3218 world) {
            class_243 at = target.method_19538();
            world.method_14199(class_2398.field_11240, at.field_1352, target.method_23323(0.5), at.field_1350, 25, 0.5, 0.6, 0.5, 0.15);
            world.method_14199(class_2398.field_28013, at.field_1352, target.method_23323(0.5), at.field_1350, 25, 0.5, 0.6, 0.5, 0.15);
            world.method_14199(class_2398.field_11249, at.field_1352, target.method_23323(0.5), at.field_1350, 25, 0.5, 0.6, 0.5, 0.15);
            world.method_14199(class_2398.field_11236, at.field_1352, target.method_23323(0.5), at.field_1350, 1, 0.2, 0.2, 0.2, 0.0);
        }
        playSound(target.method_37908(), target.method_19538(), "arcane_blast_impact", class_3417.field_15152, 1.1F, 1.3F);
    }

    /**
     * Supernova 4-piece, Astral Detonation: fire and frost damage equal to the hit
     * amount times the caster's fire/frost power relative to arcane power, each
     * ratio capped by the config.
     */
    private static void detonateAstralBurst(
            class_3222 caster, class_1309 target, float arcaneAmount) {
        AstralMageSetConfig c = cfg();
        double arcanePower = caster.method_26825(SpellSchools.ARCANE.attribute);
        if (arcanePower <= 0) {
            return;
        }
        double cap = Math.max(0.0, c.astral_detonation_max_school_ratio);
        double fireRatio = Math.min(cap, caster.method_26825(SpellSchools.FIRE.attribute) / arcanePower);
        double frostRatio = Math.min(cap, caster.method_26825(SpellSchools.FROST.attribute) / arcanePower);

        float fireDamage = (float) (arcaneAmount * fireRatio);
        float frostDamage = (float) (arcaneAmount * frostRatio);

        if (fireDamage > 0.0F) {
            target.method_5643(SpellDamageSource.player(SpellSchools.FIRE, caster), fireDamage);
        }
        if (frostDamage > 0.0F) {
            target.method_5643(SpellDamageSource.player(SpellSchools.FROST, caster), frostDamage);
        }
        if (target.method_37908() instanceof class_3218 world) {
            class_243 at = target.method_19538();
            world.method_14199(class_2398.field_11240, at.field_1352, target.method_23323(0.5), at.field_1350, 15, 0.4, 0.5, 0.4, 0.1);
            world.method_14199(class_2398.field_28013, at.field_1352, target.method_23323(0.5), at.field_1350, 15, 0.4, 0.5, 0.4, 0.1);
        }
    }

    // ---------------------------------------------------------------------
    //  Helpers.
    // ---------------------------------------------------------------------

    /** True for the three elemental schools Astral Mage cares about. */
    private static boolean isElementalSchool(@Nullable SpellSchool school) {
        return school == SpellSchools.FIRE
                || school == SpellSchools.FROST
                || school == SpellSchools.ARCANE;
    }

    /** The Prismatic Shift effect for an element, or {@code null}. */
    @Nullable
    private static class_1291 shiftEffectFor(SpellSchool school) {
        if (school == SpellSchools.FIRE) return EffectRegistry.PRISMATIC_SHIFT_FIRE;
        if (school == SpellSchools.FROST) return EffectRegistry.PRISMATIC_SHIFT_FROST;
        if (school == SpellSchools.ARCANE) return EffectRegistry.PRISMATIC_SHIFT_ARCANE;
        return null;
    }

    /** The Prismatic Focus effect for an element, or {@code null}. */
    @Nullable
    private static class_1291 focusEffectFor(SpellSchool school) {
        if (school == SpellSchools.FIRE) return EffectRegistry.PRISMATIC_FOCUS_FIRE;
        if (school == SpellSchools.FROST) return EffectRegistry.PRISMATIC_FOCUS_FROST;
        if (school == SpellSchools.ARCANE) return EffectRegistry.PRISMATIC_FOCUS_ARCANE;
        return null;
    }

    /** True if the spell id is one of the configured "big spells" (Ekavar). */
    private static boolean isBigSpell(@Nullable class_2960 spellId) {
        return spellId != null && cfg().big_spell_ids.contains(spellId.toString());
    }

    /** Plays the Wizards sound if it is registered, otherwise the fallback. */
    private static void playSound(class_1937 world, class_243 at, String wizardsSoundPath, class_3414 fallback,
                                  float volume, float pitch) {
        class_2960 soundId = new class_2960("wizards", wizardsSoundPath);
        class_3414 sound = class_7923.field_41172.method_10223(soundId);
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, sound != null ? sound : fallback,
                class_3419.field_15248, volume, pitch);
    }
}
