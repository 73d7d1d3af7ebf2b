/*
 * Runs a two-tier rogue armor set bonus that depends on a stealth effect and a shadow_step spell
 * under the rogues namespace. In the 2-piece tier, releasing shadow_step through the spell
 * engine's SPELL_CAST event opens a window in which physical outgoing damage is scaled up. In the
 * 4-piece tier, the first damage from another entity once the cooldown has ended is cancelled, the
 * cooldown restarts, and stealth is applied if that effect is registered. A static instance links
 * the one-time static listener to the most recently built object. tickServer stores the current
 * tick for the listener's path and prunes expired or departed entries.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.config.armorsets.RogueSetConfig;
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
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.internals.casting.SpellCast;

import org.jetbrains.annotations.Nullable;

public final class RogueArmorSetBonus implements ArmorSetBonus {
    /**
     * Looked up lazily in the effect registry and may be absent at runtime.
     */
    private static final class_2960 STEALTH_EFFECT_ID = new class_2960("rogues", "stealth");
    private static final class_2960 SHADOW_STEP_SPELL = new class_2960("rogues", "shadow_step");
    /**
     * Tag key under spell_power:all; damage types in it are treated as non-physical.
     */
    private static final class_6862<class_8110> SPELL_POWER_MAGIC_DAMAGE = class_6862.method_40092(class_7924.field_42534,
            new class_2960("spell_power", "all"));

    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "rogue",
            ArmorSetBonuses.itemTag("armor_sets/rogue"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, "tooltip.prominent.armorset.rogue.lethal_combo.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.rogue.lethal_combo.desc",
                                    () -> new Object[]{PrimordialArmorSetConfigs.fmt(cfg().lethal_combo_damage_bonus_percent), PrimordialArmorSetConfigs.fmt(cfg().lethal_combo_duration_seconds)})
                    )),
                    ArmorSetDefinition.Tier.withArgs(4, "tooltip.prominent.armorset.rogue.evasion.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.rogue.evasion.desc1"),
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.rogue.evasion.desc2",
                                    () -> new Object[]{PrimordialArmorSetConfigs.fmt(cfg().evasion_stealth_duration_seconds)}),
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.rogue.evasion.desc3",
                                    () -> new Object[]{PrimordialArmorSetConfigs.fmt(cfg().evasion_cooldown_seconds)})
                    ))
            )
    );

    /**
     * Set by every constructor, so the listener always forwards to the most recently built
     * instance.
     */
    private static RogueArmorSetBonus instance;
    /**
     * Keeps repeated construction from registering the SPELL_CAST listener more than once.
     */
    private static boolean spellCastListenerRegistered;

    private static RogueSetConfig cfg() {
        return RogueSetConfig.get();
    }

    /**
     * Each value is an end tick; an entry counts as active only while its value is greater than
     * the current tick.
     */
    private final Map<UUID, Long> evasionCooldownEndTicks = new HashMap<>();
    private final Map<UUID, Long> lethalComboEndTicks = new HashMap<>();

    /**
     * Copied from each tickServer call, because the cast event carries no tick. It stays 0 until
     * the first tick has run.
     */
    private long currentServerTick;
    @Nullable
    private class_1291 cachedStealthEffect;
    /**
     * Together with the next field, makes the registry lookup and its warning happen at most once
     * per instance.
     */
    private boolean checkedStealthEffect;
    private boolean warnedMissingStealthEffect;

    public RogueArmorSetBonus() {
        // instance is assigned before the listener is registered, so a cast arriving right
        // afterwards already finds a target.
        instance = this;
        registerSpellCastListener();
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        this.currentServerTick = currentServerTick;
        // Expired entries are removed here only to free memory; the readers compare against the
        // tick themselves. Entries for players method_14602 no longer finds are removed too.
        evasionCooldownEndTicks.entrySet().removeIf(entry ->
                entry.getValue() <= currentServerTick
                        || server.method_3760().method_14602(entry.getKey()) == null);
        lethalComboEndTicks.entrySet().removeIf(entry ->
                entry.getValue() <= currentServerTick
                        || server.method_3760().method_14602(entry.getKey()) == null);
    }

    @Override
    public boolean allowDamage(class_1309 entity, class_1282 source, float amount, long currentServerTick) {
        if (!(entity instanceof class_3222 player)) {
            return true;
        }
        // Needs the 4-piece set and damage caused by some entity other than the player. Damage
        // with no attacker and no source entity never triggers evasion.
        if (DEFINITION.countEquippedPieces(player) < 4 || !isTriggeredByOtherEntity(player, source)) {
            return true;
        }

        long cooldownEndTick = evasionCooldownEndTicks.getOrDefault(player.method_5667(), 0L);
        // While the cooldown is running, the hit goes through normally.
        if (cooldownEndTick > currentServerTick) {
            return true;
        }

        // The cooldown starts before stealth is applied, so even when the stealth effect is
        // missing the hit is still cancelled and the cooldown still runs.
        evasionCooldownEndTicks.put(player.method_5667(), currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().evasion_cooldown_seconds));
        applyStealth(player);
        return false;
    }

    private static void registerSpellCastListener() {
        if (spellCastListenerRegistered) {
            return;
        }
        spellCastListenerRegistered = true;
        CombatEvents.SPELL_CAST.register(args -> {
            // Ignores every cast action except RELEASE, and does nothing until an instance exists.
            if (instance == null || args.action() != SpellCast.Action.RELEASE) {
                return;
            }
            if (!(args.caster() instanceof class_3222 player) || !SHADOW_STEP_SPELL.equals(args.spell().id())) {
                return;
            }
            instance.onShadowStepCast(player);
        });
    }

    private void onShadowStepCast(class_3222 player) {
        // The 2-piece check happens at cast time. Casting again overwrites the end tick, which
        // extends the window from now; windows do not stack.
        if (definition().countEquippedPieces(player) < 2) {
            return;
        }
        lethalComboEndTicks.put(player.method_5667(), currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().lethal_combo_duration_seconds));
    }

    @Override
    public float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount, long currentServerTick) {
        // Skips amounts of zero or less, cases where attacker.method_37908().method_8608() is
        // true, and attackers that are not class_3222.
        if (amount <= 0.0F || attacker.method_37908().method_8608() || !(attacker instanceof class_3222 player)) {
            return amount;
        }
        if (!isPhysicalDamage(source)) {
            return amount;
        }

        long buffEndTick = lethalComboEndTicks.getOrDefault(player.method_5667(), 0L);
        if (buffEndTick <= currentServerTick) {
            return amount;
        }

        // Removing pieces during the window ends the buff for good on the next hit.
        if (definition().countEquippedPieces(player) < 2) {
            lethalComboEndTicks.remove(player.method_5667());
            return amount;
        }

        // Example: a bonus of 30 percent turns 10 damage into 13.
        return amount * (float) (1.0D + cfg().lethal_combo_damage_bonus_percent / 100.0D);
    }

    private static boolean isPhysicalDamage(class_1282 source) {
        // Counts as physical only when the source matches neither class_8111 key and is not in the
        // spell_power:all tag.
        return !source.method_49708(class_8111.field_42349)
                && !source.method_49708(class_8111.field_42329)
                && !source.method_48789(SPELL_POWER_MAGIC_DAMAGE);
    }

    private void applyStealth(class_3222 player) {
        class_1291 stealthEffect = resolveStealthEffect();
        if (stealthEffect == null) {
            return;
        }
        // Amplifier 0, with a duration of ticks() applied to evasion_stealth_duration_seconds.
        player.method_6092(new class_1293(stealthEffect, PrimordialArmorSetConfigs.ticks(cfg().evasion_stealth_duration_seconds), 0, false, false, false));
    }

    private boolean isTriggeredByOtherEntity(class_3222 player, class_1282 source) {
        // method_5529 is checked first, and if present it alone decides the result. Otherwise
        // method_5526 must be present and must differ from the player.
        var attacker = source.method_5529();
        if (attacker != null) {
            return attacker != player;
        }
        var sourceEntity = source.method_5526();
        return sourceEntity != null && sourceEntity != player;
    }

    @Nullable
    private class_1291 resolveStealthEffect() {
        // The lookup result is cached even when it is null, so an effect registered later is never
        // picked up by this instance.
        if (!checkedStealthEffect) {
            checkedStealthEffect = true;
            cachedStealthEffect = class_7923.field_41174.method_17966(STEALTH_EFFECT_ID).orElse(null);
        }
        // Logs the missing effect only once, although stealth is skipped on every later trigger.
        if (cachedStealthEffect == null && !warnedMissingStealthEffect) {
            warnedMissingStealthEffect = true;
            ProminentLoader.LOGGER.warn("Missing status effect {}", STEALTH_EFFECT_ID);
        }
        return cachedStealthEffect;
    }
}
