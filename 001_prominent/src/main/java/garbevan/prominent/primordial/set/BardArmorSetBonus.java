package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.BardSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.spells.misc.TroubadourEffects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;

/**
 * <b>The Bard set</b> — a wandering musician whose playing lifts those nearby.
 *
 * <p><b>Power Chord (2-piece):</b> every {@code power_chord_every_casts}-th spell
 * they cast is <i>echoed</i> — performed a second time through Spell Engine with
 * the same targets and cast progress.</p>
 *
 * <p><b>Troubadour's Presence (4-piece):</b> alongside every Power Chord, one buff
 * lands on the bard and every player within {@code troubadour_ally_radius} blocks.
 * The buff is picked at random between Troubadour's Might, Troubadour's Swiftness
 * and Troubadour's Vigor.</p>
 *
 * <p>Everything — the cadence, radius and effect durations — lives on
 * {@code BardSetConfig}.</p>
 */
public final class BardArmorSetBonus implements ArmorSetBonus {

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    // ---------------------------------------------------------------------
    //  Translation keys; their arguments are resolved on demand so they
    //  follow the live config.
    // ---------------------------------------------------------------------

    private static final String KEY_PREFIX = "tooltip.prominent.armorset.bard.";

    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "bard",
            ArmorSetBonuses.itemTag("armor_sets/bard"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(
                            2,
                            KEY_PREFIX + "power_chord.title",
                            List.of(ArmorSetDefinition.DescriptionLine.of(
                                    KEY_PREFIX + "power_chord.desc",
                                    () -> new Object[]{
                                            cfg().power_chord_every_casts
                                    }))),
                    ArmorSetDefinition.Tier.withArgs(
                            4,
                            KEY_PREFIX + "troubadours_presence.title",
                            List.of(
                                    ArmorSetDefinition.DescriptionLine.of(
                                            KEY_PREFIX + "troubadours_presence.desc1",
                                            () -> new Object[]{
                                                    fmt(cfg().troubadour_ally_radius)
                                            }),
                                    ArmorSetDefinition.DescriptionLine.of(
                                            KEY_PREFIX + "troubadours_presence.desc2",
                                            () -> new Object[]{
                                                    fmt(cfg().troubadour_buff_duration_seconds)
                                            }))))
    );

    private static BardSetConfig cfg() {
        return BardSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    // ---------------------------------------------------------------------
    //  State — the per-player spell counter Power Chord fires off, dropped
    //  whenever someone logs out rather than leaking forever.
    // ---------------------------------------------------------------------

    private final Map<UUID, Integer> spellCastCounts = new HashMap<>();

    // The echo raises its own SPELL_CAST event, so it is ignored while echoing
    // or Power Chord would recurse.
    private static BardArmorSetBonus instance;
    private static boolean spellCastListenerRegistered;
    private static boolean echoing;

    public BardArmorSetBonus() {
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Forget counters for anyone who's logged out.
        spellCastCounts.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
    }

    // ---------------------------------------------------------------------
    //  Power Chord — echo every Nth spell cast.
    // ---------------------------------------------------------------------

    private static void registerSpellCastListener() {
        if (spellCastListenerRegistered) {
            return;
        }
        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            if (echoing) {
                return;
            }
            if (!(args.caster() instanceof class_3222 player)) {
                return;
            }
            if (args.action() != SpellCast.Action.RELEASE || instance == null) {
                return;
            }
            instance.onSpellCastReleased(player, args);
        });
    }

    private void onSpellCastReleased(class_3222 player, CombatEvents.SpellCast.Args args) {
        UUID uuid = player.method_5667();
        int pieces = definition().countEquippedPieces(player);
        if (pieces < 2) {
            spellCastCounts.remove(uuid);
            return;
        }
        int count = spellCastCounts.getOrDefault(uuid, 0) + 1;
        if (count < Math.max(1, cfg().power_chord_every_casts)) {
            spellCastCounts.put(uuid, count);
            return;
        }
        spellCastCounts.put(uuid, 0);

        echoCast(player, args);
        if (pieces >= 4) {
            grantTroubadourBuff(player);
        }
    }

    /**
     * Casts the spell again, at the targets the first cast already resolved — same
     * targets, same cast progress, just a fresh application.
     */
    private static void echoCast(class_3222 player, CombatEvents.SpellCast.Args args) {
        echoing = true;
        try {
            SpellHelper.performSpell(
                    player.method_37908(),
                    player,
                    args.spell().id(),
                    args.targets(),
                    args.action(),
                    args.progress()
            );
        } finally {
            echoing = false;
        }
        if (player.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11224,
                    player.method_23317(), player.method_23323(0.8), player.method_23321(), 6, 0.4, 0.5, 0.4, 0.0);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14903.comp_349(),
                    class_3419.field_15248, 0.9F, 1.4F);
        }
    }

    // ---------------------------------------------------------------------
    //  Troubadour's Presence — one buff for the bard and everyone near.
    // ---------------------------------------------------------------------

    private static void grantTroubadourBuff(class_3222 bard) {
        BardSetConfig c = cfg();
        int duration = PrimordialArmorSetConfigs.ticks(c.troubadour_buff_duration_seconds);
        double radiusSquared = c.troubadour_ally_radius * c.troubadour_ally_radius;
        // One buff per strum — every player in range gets the same one.
        int buff = bard.method_6051().method_43048(3);

        for (class_3222 ally : bard.method_5682().method_3760().method_14571()) {
            if (ally.method_37908() != bard.method_37908() || !ally.method_5805() || ally.method_7325()) {
                continue;
            }
            if (ally != bard && bard.method_5858(ally) > radiusSquared) {
                continue;
            }
            ally.method_6092(createBuff(buff, duration, c));
            if (ally.method_37908() instanceof class_3218 serverWorld) {
                serverWorld.method_14199(class_2398.field_11224,
                        ally.method_23317(), ally.method_23323(1.0), ally.method_23321(),
                        3, 0.3, 0.3, 0.3, 0.0);
            }
        }
    }

    private static class_1293 createBuff(int buff, int duration, BardSetConfig c) {
        return switch (buff) {
            case 0 -> new class_1293(
                    EffectRegistry.TROUBADOURS_SWIFTNESS, duration,
                    TroubadourEffects.amplifierForPercent(c.troubadour_swiftness_percent), false, true, true);
            case 1 -> new class_1293(
                    EffectRegistry.TROUBADOURS_VIGOR, duration, 0, false, true, true);
            default -> new class_1293(
                    EffectRegistry.TROUBADOURS_MIGHT, duration,
                    TroubadourEffects.amplifierForPercent(c.troubadour_might_percent), false, true, true);
        };
    }
}
