/*
 * Keeps a damage-deflection status effect on each online player, matched to how many
 * juggernaut-tagged pieces they wear, and adds a timed stronger proc when a full set is hit by
 * another entity. tickServer resolves the effect once and prunes per-UUID state for players no
 * longer online. It then runs syncPlayer for everyone, which picks the proc, four-piece or
 * two-piece amplifier and passes it to syncManagedDamageDeflection. allowDamage records the proc's
 * end tick in procEndTicks and applies the proc instance at once; later ticks keep it alive from
 * the stored end tick. managedDamageDeflectionAmplifiers remembers which amplifier this class
 * applied, so it only changes or removes effects it owns.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.armorsets.JuggernautSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class JuggernautArmorSetBonus implements ArmorSetBonus {
    /**
     * Looked up lazily in resolveDamageDeflectionEffect; when this id is not registered, every
     * effect-applying path here does nothing, and only proc end ticks are still recorded.
     */
    private static final class_2960 DAMAGE_DEFLECTION_EFFECT_ID = new class_2960("mythicupgrades", "damage_deflection");
    /**
     * Baseline instances last 220 ticks and are reapplied once 40 or fewer remain, so with
     * per-tick syncing a worn set's effect is renewed about every 180 ticks and does not lapse
     * while the pieces stay on.
     */
    private static final int BASELINE_EFFECT_DURATION_TICKS = 220;
    private static final int BASELINE_REFRESH_THRESHOLD_TICKS = 40;

    /**
     * The argument suppliers read cfg() when they are invoked, not when DEFINITION is created; 2
     * and 4 are the piece counts of the two tiers.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
        "juggernaut",
        ArmorSetBonuses.itemTag("armor_sets/juggernaut"),
        List.of(
            ArmorSetDefinition.Tier.withArgs(
                2,
                "tooltip.prominent.armorset.juggernaut.sapphire_spikes.title",
                List.of(ArmorSetDefinition.DescriptionLine.of(
                    "tooltip.prominent.armorset.juggernaut.sapphire_spikes.desc",
                    () -> new Object[] { fmt(cfg().sapphire_spikes_deflection_percent) }
                ))
            ),
            ArmorSetDefinition.Tier.withArgs(
                4,
                "tooltip.prominent.armorset.juggernaut.tortoise_shell.title",
                List.of(
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.juggernaut.tortoise_shell.desc1",
                        () -> new Object[] { fmt(cfg().tortoise_shell_deflection_percent) }
                    ),
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.juggernaut.tortoise_shell.desc2",
                        () -> new Object[] { fmt(cfg().tortoise_shell_proc_chance_percent) }
                    ),
                    ArmorSetDefinition.DescriptionLine.of(
                        "tooltip.prominent.armorset.juggernaut.tortoise_shell.desc3",
                        () -> new Object[] {
                            fmt(cfg().tortoise_shell_proc_extra_deflection_percent),
                            fmt(cfg().tortoise_shell_proc_duration_seconds)
                        }
                    )
                )
            )
        )
    );

    private static JuggernautSetConfig cfg() { return JuggernautSetConfig.get(); }
    private static String fmt(double value) { return PrimordialArmorSetConfigs.fmt(value); }

    private static int twoPieceAmplifier() {
        return JuggernautSetConfig.deflectionAmplifier(cfg().sapphire_spikes_deflection_percent);
    }

    private static int fourPieceAmplifier() {
        return JuggernautSetConfig.deflectionAmplifier(cfg().tortoise_shell_deflection_percent);
    }

    /**
     * The extra percent is added to the four-piece percent before conversion, so 20 plus 10 yields
     * the amplifier for 30 percent; how a percent becomes an amplifier is decided by
     * deflectionAmplifier.
     */
    private static int procAmplifier() {
        return JuggernautSetConfig.deflectionAmplifier(
                cfg().tortoise_shell_deflection_percent
                + cfg().tortoise_shell_proc_extra_deflection_percent);
    }

    private static int procDurationTicks() {
        return PrimordialArmorSetConfigs.ticks(cfg().tortoise_shell_proc_duration_seconds);
    }

    /**
     * Absolute server tick at which each player's four-piece proc expires; tickServer drops
     * entries for offline players, and syncPlayer drops them when fewer than four pieces are worn.
     */
    private final Map<UUID, Long> procEndTicks = new HashMap<>();
    /**
     * The amplifier this class last applied to each player, used to tell its own instances apart
     * from ones granted elsewhere, so a stronger outside effect is not downgraded.
     */
    private final Map<UUID, Integer> managedDamageDeflectionAmplifiers = new HashMap<>();

    @Nullable
    private class_1291 cachedDamageDeflectionEffect;
    /**
     * The first flag makes the registry lookup run once; the second limits the missing-effect
     * warning to a single log line.
     */
    private boolean checkedDamageDeflectionEffect;
    private boolean warnedMissingDamageDeflectionEffect;

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        class_1291 damageDeflectionEffect = resolveDamageDeflectionEffect();
        if (damageDeflectionEffect == null) {
            return;
        }

        // Pruning before the loop keeps both maps from filling with UUIDs of players who have
        // logged out; online players are handled by syncPlayer.
        procEndTicks.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        managedDamageDeflectionAmplifiers.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);

        for (class_3222 player : server.method_3760().method_14571()) {
            syncPlayer(player, damageDeflectionEffect, currentServerTick);
        }
    }

    @Override
    public boolean allowDamage(class_1309 entity, class_1282 source, float amount, long currentServerTick) {
        // Every path returns true: this hook only triggers the proc and never cancels damage.
        // Non-player entities are ignored.
        if (!(entity instanceof class_3222 player)) {
            return true;
        }

        if (definition().countEquippedPieces(player) < 4) {
            return true;
        }

        // Damage with no attacker or source entity, or one caused by the player themself, cannot
        // proc.
        if (!isTriggeredByOtherEntity(player, source)) {
            return true;
        }

        // The roll succeeds only when the random float is below chance/100; for example, 25
        // percent procs on rolls under 0.25, and a chance of 0 never procs.
        if (player.method_6051().method_43057() >= (float) (cfg().tortoise_shell_proc_chance_percent / 100.0)) {
            return true;
        }

        // A new proc during a running one resets the end tick to now plus the full duration
        // instead of stacking time.
        procEndTicks.put(player.method_5667(), currentServerTick + procDurationTicks());

        class_1291 damageDeflectionEffect = resolveDamageDeflectionEffect();
        if (damageDeflectionEffect != null) {
            // Applied immediately so the stronger deflection holds from this hit, not from the
            // next server tick.
            applyManagedDamageDeflection(player, damageDeflectionEffect, procAmplifier(), procDurationTicks());
        }

        return true;
    }

    /**
     * Picks one tier per tick in priority order: proc, then four-piece, then two-piece, then none.
     * With fewer than two pieces, any effect this class applied is cleared.
     */
    private void syncPlayer(class_3222 player, class_1291 damageDeflectionEffect, long currentServerTick) {
        UUID playerId = player.method_5667();
        int equippedPieces = definition().countEquippedPieces(player);

        // Dropping the proc when the set is broken means re-equipping the fourth piece does not
        // revive an unexpired proc.
        if (equippedPieces < 4) {
            procEndTicks.remove(playerId);
        }

        long procEndTick = procEndTicks.getOrDefault(playerId, 0L);
        boolean procActive = equippedPieces >= 4 && procEndTick > currentServerTick;

        if (procActive) {
            // Remaining time is the proc end minus now, at least 1; for example, an end of 1100 at
            // tick 1050 gives 50. refreshBaseline is false, so a matching proc instance is not
            // reapplied every tick.
            int remainingTicks = Math.max(1, (int) (procEndTick - currentServerTick));
            syncManagedDamageDeflection(player, damageDeflectionEffect, procAmplifier(), remainingTicks, false);
            return;
        }

        if (equippedPieces >= 4) {
            syncManagedDamageDeflection(player, damageDeflectionEffect, fourPieceAmplifier(), BASELINE_EFFECT_DURATION_TICKS, true);
            return;
        }

        if (equippedPieces >= 2) {
            syncManagedDamageDeflection(player, damageDeflectionEffect, twoPieceAmplifier(), BASELINE_EFFECT_DURATION_TICKS, true);
            return;
        }

        clearManagedDamageDeflection(player, damageDeflectionEffect);
    }

    /**
     * Reconciles the current instance with the wanted amplifier. A missing or weaker instance is
     * replaced. An equal one is adopted if this class owns it and is topped up when low. A
     * stronger one is downgraded only when it carries the amplifier recorded here. A stronger
     * outside one is left alone and its tracking dropped.
     */
    private void syncManagedDamageDeflection(class_3222 player, class_1291 effect, int desiredAmplifier, int duration, boolean refreshBaseline) {
        UUID playerId = player.method_5667();
        class_1293 currentEffect = player.method_6112(effect);
        Integer managedAmplifier = managedDamageDeflectionAmplifiers.get(playerId);

        if (currentEffect == null) {
            applyManagedDamageDeflection(player, effect, desiredAmplifier, duration);
            return;
        }

        if (currentEffect.method_5578() == desiredAmplifier) {
            // An equal instance counts as managed if its amplifier was recorded here, or if it has
            // the all-false flags that applyManagedDamageDeflection uses, which lets the class
            // re-adopt its own instance after tracking was dropped.
            boolean managedCurrentEffect = (managedAmplifier != null && managedAmplifier == desiredAmplifier) || isHiddenManagedEffect(currentEffect);
            if (!managedCurrentEffect) {
                managedDamageDeflectionAmplifiers.remove(playerId);
                return;
            }

            managedDamageDeflectionAmplifiers.put(playerId, desiredAmplifier);
            // Proc syncs pass refreshBaseline false, so only baseline tiers are topped up here,
            // once 40 or fewer ticks remain.
            if (refreshBaseline && currentEffect.method_5584() <= BASELINE_REFRESH_THRESHOLD_TICKS) {
                applyManagedDamageDeflection(player, effect, desiredAmplifier, duration);
            }
            return;
        }

        if (currentEffect.method_5578() < desiredAmplifier) {
            applyManagedDamageDeflection(player, effect, desiredAmplifier, duration);
            return;
        }

        // Example: after a proc at amplifier 2 ends, the four-piece tier asks for 1; the recorded
        // 2 matches, so the proc instance is replaced by the baseline one.
        if (managedAmplifier != null && currentEffect.method_5578() == managedAmplifier) {
            applyManagedDamageDeflection(player, effect, desiredAmplifier, duration);
            return;
        }

        // A stronger instance that was not applied here is kept, and forgetting the player stops a
        // later clear from removing it.
        managedDamageDeflectionAmplifiers.remove(playerId);
    }

    /**
     * Removes the effect only when this class recorded it and the current instance still has that
     * amplifier and the hidden flags, so effects from other sources survive the set being taken
     * off.
     */
    private void clearManagedDamageDeflection(class_3222 player, class_1291 effect) {
        UUID playerId = player.method_5667();
        Integer managedAmplifier = managedDamageDeflectionAmplifiers.remove(playerId);
        if (managedAmplifier == null) {
            return;
        }

        class_1293 currentEffect = player.method_6112(effect);
        if (currentEffect != null
                && currentEffect.method_5578() == managedAmplifier
                && isHiddenManagedEffect(currentEffect)) {
            player.method_6016(effect);
        }
    }

    /**
     * Builds the instance with all three boolean flags false, the shape isHiddenManagedEffect
     * recognises, and records the amplifier so later syncs know this class owns the effect.
     */
    private void applyManagedDamageDeflection(class_3222 player, class_1291 effect, int amplifier, int duration) {
        player.method_6092(new class_1293(effect, duration, amplifier, false, false, false));
        managedDamageDeflectionAmplifiers.put(player.method_5667(), amplifier);
    }

    /**
     * The attacker is checked first; only when there is none does the direct source entity decide,
     * and whichever is used must not be the player.
     */
    private boolean isTriggeredByOtherEntity(class_3222 player, class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (attacker != null) {
            return attacker != player;
        }

        class_1297 sourceEntity = source.method_5526();
        return sourceEntity != null && sourceEntity != player;
    }

    private boolean isHiddenManagedEffect(class_1293 effect) {
        return !effect.method_5591() && !effect.method_5581() && !effect.method_5592();
    }

    @Nullable
    private class_1291 resolveDamageDeflectionEffect() {
        // The lookup happens on the first call only; a missing id stays null for the life of this
        // instance, and tickServer then returns before touching any player.
        if (!checkedDamageDeflectionEffect) {
            checkedDamageDeflectionEffect = true;
            cachedDamageDeflectionEffect = class_7923.field_41174.method_17966(DAMAGE_DEFLECTION_EFFECT_ID).orElse(null);
        }

        if (cachedDamageDeflectionEffect == null && !warnedMissingDamageDeflectionEffect) {
            warnedMissingDamageDeflectionEffect = true;
            ProminentLoader.LOGGER.warn("Missing status effect {}", DAMAGE_DEFLECTION_EFFECT_ID);
        }

        return cachedDamageDeflectionEffect;
    }
}
