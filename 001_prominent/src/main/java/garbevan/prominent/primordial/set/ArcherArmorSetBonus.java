/*
 * Implements a two-tier armor set bonus whose numbers come from ArcherSetConfig. With two pieces
 * worn, damage whose source is in the class_8103.field_42247 tag may pin the target, limited by a
 * per-target cooldown kept in pinCooldownEndTicks. With four pieces, hitting a target that is
 * already PINNED or STUNNED applies HUNTERS_SNARE. An attacker carrying HUNTERS_SNARE deals
 * reduced damage through modifyIncomingDamage.
 */
package garbevan.prominent.primordial.set;

import com.github.mim1q.minecells.registry.MineCellsStatusEffects;

import garbevan.prominent.config.armorsets.ArcherSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.spells.misc.PercentSlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

public final class ArcherArmorSetBonus implements ArmorSetBonus {
    private static final String KEY_PREFIX = "tooltip.prominent.armorset.archer.";

    /**
     * Description arguments are lambdas reading cfg(), so their values come from the config at the
     * time they run.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "archer",
            ArmorSetBonuses.itemTag("armor_sets/archer"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "pinning_shot.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(
                                    KEY_PREFIX + "pinning_shot.desc1",
                                    () -> new Object[]{ cfg().pinning_shot_chance_percent }),
                            ArmorSetDefinition.DescriptionLine.of(
                                    KEY_PREFIX + "pinning_shot.desc2",
                                    () -> new Object[]{ fmt(cfg().pinning_shot_root_duration_seconds) })
                    )),
                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "hunters_snare.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(
                                    KEY_PREFIX + "hunters_snare.desc1",
                                    () -> new Object[]{ fmt(cfg().hunters_snare_slow_percent) }),
                            ArmorSetDefinition.DescriptionLine.of(
                                    KEY_PREFIX + "hunters_snare.desc2",
                                    () -> new Object[]{ fmt(cfg().hunters_snare_damage_reduction_percent),
                                            fmt(cfg().hunters_snare_duration_seconds) })
                    ))
            )
    );

    /**
     * Pairs the world key with the UUID, so the same UUID in two worlds has separate cooldowns.
     */
    private record TargetKey(class_5321<class_1937> world, UUID uuid) {
        static TargetKey of(class_1309 entity) {
            return new TargetKey(entity.method_37908().method_27983(), entity.method_5667());
        }
    }

    /**
     * Tick from which each target may be pinned again; written only when a pin succeeds.
     */
    private final Map<TargetKey, Long> pinCooldownEndTicks = new HashMap<>();

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    private static ArcherSetConfig cfg() {
        return ArcherSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Only bounds the map size, since tryPin already ignores entries whose end tick is not
        // above the current tick.
        pinCooldownEndTicks.values().removeIf(endTick -> endTick <= currentServerTick);
    }

    @Override
    public void onPlayerDealDamage(class_3222 attacker, class_1309 target,
                                   class_1282 source, float amount, long currentServerTick) {
        if (amount <= 0f || !target.method_5805()) return;
        int pieces = definition().countEquippedPieces(attacker);
        if (pieces < 2) return;

        // Read before tryPin so a pin from this same hit cannot also trigger the snare.
        boolean wasRootedOrStunned = target.method_6059(EffectRegistry.PINNED)
                || target.method_6059(MineCellsStatusEffects.STUNNED);

        if (source.method_48789(class_8103.field_42247)) {
            tryPin(attacker, target, currentServerTick);
        }
        if (pieces >= 4 && wasRootedOrStunned) {
            applySnare(target);
        }
    }

    @Override
    public float modifyIncomingDamage(class_1309 victim, class_1282 source,
                                      float amount, long currentServerTick) {
        if (amount <= 0f) return amount;
        // Self-inflicted damage and sources without a class_1309 attacker pass unchanged.
        if (!(source.method_5529() instanceof class_1309 attacker) || attacker == victim) {
            return amount;
        }
        if (!attacker.method_6059(EffectRegistry.HUNTERS_SNARE)) return amount;
        // Example: with a 30 percent reduction, a 10 damage hit becomes 10 × 0.7 = 7.
        return amount * (float) (1.0 - cfg().hunters_snare_damage_reduction_percent / 100.0);
    }

    private void tryPin(class_3222 attacker, class_1309 target, long currentServerTick) {
        ArcherSetConfig config = cfg();
        TargetKey key = TargetKey.of(target);
        // Checked before rolling, so failed rolls never start a cooldown.
        if (pinCooldownEndTicks.getOrDefault(key, 0L) > currentServerTick) return;
        // Proceeds only when the roll is below the chance, e.g. chance 25 with roll 40 returns
        // here.
        if (attacker.method_6051().method_43048(100) >= config.pinning_shot_chance_percent) return;

        // Example: at tick 1000 with ticks() returning 100, the target can be pinned again from
        // tick 1100.
        pinCooldownEndTicks.put(key, currentServerTick
                + PrimordialArmorSetConfigs.ticks(config.pinning_shot_target_cooldown_seconds));

        target.method_37222(new class_1293(
                EffectRegistry.PINNED,
                PrimordialArmorSetConfigs.ticks(config.pinning_shot_root_duration_seconds),
                0,
                false,
                false,
                true), attacker);
    }

    private static void applySnare(class_1309 target) {
        ArcherSetConfig config = cfg();
        target.method_6092(new class_1293(
                EffectRegistry.HUNTERS_SNARE,
                PrimordialArmorSetConfigs.ticks(config.hunters_snare_duration_seconds),
                PercentSlow.amplifierForPercent(config.hunters_snare_slow_percent),
                false,
                false,
                true));
    }
}
