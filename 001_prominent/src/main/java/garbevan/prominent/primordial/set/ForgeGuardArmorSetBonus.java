/*
 * Runs the forge_guard armor set bonus on the server. With two or more pieces, dealing fire damage
 * adds a Molten Plating stack to the attacker, and hasCastSpeedBonus reports true for other code
 * to read. With four or more pieces, onAllyShielded gives the shielded ally a Molten Plating stack
 * and the caster an Inferno Bastion stack, along with particles and a sound. modifyIncomingDamage
 * then reduces damage taken by a player for each Inferno Bastion stack. Stack counts live only in
 * the effect amplifiers, so this class keeps no per-player maps.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.ForgeGuardSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_8110;

public final class ForgeGuardArmorSetBonus implements ArmorSetBonus {
    /**
     * Damage type key spell_power:fire, one of the two ways isFireDamage recognises fire.
     */
    private static final class_5321<class_8110> SPELL_POWER_FIRE_DAMAGE =
            class_5321.method_29179(class_7924.field_42534, new class_2960("spell_power", "fire"));

    private static final String KEY_PREFIX = "tooltip.prominent.armorset.forge_guard.";
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "forge_guard",
            ArmorSetBonuses.itemTag("armor_sets/forge_guard"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(
                            2,
                            "tooltip.prominent.armorset.forge_guard.molten_plating.title",
                            List.of(
                                    ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.forge_guard.molten_plating.desc1"),
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.forge_guard.molten_plating.desc2",
                                            () -> new Object[] {
                                                    fmt(cfg().molten_plating_armor_percent_per_stack),
                                                    fmt(cfg().molten_plating_duration_seconds),
                                                    cfg().molten_plating_max_stacks }))),
                    ArmorSetDefinition.Tier.withArgs(
                            4,
                            "tooltip.prominent.armorset.forge_guard.inferno_bastion.title",
                            List.of(
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.forge_guard.inferno_bastion.desc1",
                                            () -> new Object[] { fmt(cfg().molten_plating_armor_percent_per_stack) }),
                                    ArmorSetDefinition.DescriptionLine.of(
                                            "tooltip.prominent.armorset.forge_guard.inferno_bastion.desc2",
                                            () -> new Object[] {
                                                    fmt(cfg().inferno_bastion_dr_percent_per_stack),
                                                    cfg().inferno_bastion_max_stacks,
                                                    fmt(cfg().inferno_bastion_duration_seconds) })))));

    /**
     * Set by the constructor. onAllyShielded does nothing until an instance exists.
     */
    private static ForgeGuardArmorSetBonus instance;

    public ForgeGuardArmorSetBonus() {
        instance = this;
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    private static ForgeGuardSetConfig cfg() { return ForgeGuardSetConfig.get(); }
    private static String fmt(double v) { return PrimordialArmorSetConfigs.fmt(v); }

    /**
     * Static and based on DEFINITION, so it answers without an instance. A null player gets false.
     */
    public static boolean hasCastSpeedBonus(class_1657 player) {
        return player != null && DEFINITION.countEquippedPieces(player) >= 2;
    }

    @Override
    public void onPlayerDealDamage(
            class_3222 attacker,
            class_1309 target,
            class_1282 source,
            float amount,
            long currentServerTick) {
        // Hits of zero or less, and non-fire damage, add no stack.
        if (attacker == null || amount <= 0.0F || !isFireDamage(source)) {
            return;
        }

        if (definition().countEquippedPieces(attacker) < 2) {
            return;
        }

        addMoltenPlatingStack(attacker);
    }

    private static void addMoltenPlatingStack(class_1309 entity) {
        ForgeGuardSetConfig config = cfg();
        // The amplifier is stacks minus one. Example with max_stacks 3: successive hits give
        // amplifiers 0, 1 and 2, then stay at 2 while each hit refreshes the duration. A max of 0
        // or less caps the amplifier at 0.
        int maxAmplifier = Math.max(0, config.molten_plating_max_stacks - 1);
        class_1293 current = entity.method_6112(EffectRegistry.MOLTEN_PLATING);
        int amplifier = current == null
                ? 0
                : Math.min(maxAmplifier, current.method_5578() + 1);
        entity.method_6092(new class_1293(
                EffectRegistry.MOLTEN_PLATING,
                PrimordialArmorSetConfigs.ticks(config.molten_plating_duration_seconds),
                amplifier,
                false,
                true,
                true));
    }

    public static void onAllyShielded(class_3222 caster, class_1309 ally) {
        // The reference check keeps a caster who shields itself from triggering the bonus.
        if (instance == null || caster == null || ally == null || ally == caster) {
            return;
        }

        if (DEFINITION.countEquippedPieces(caster) < 4) {
            return;
        }

        ForgeGuardSetConfig config = cfg();
        addMoltenPlatingStack(ally);

        // Uses the same amplifier scheme as Molten Plating, capped by inferno_bastion_max_stacks.
        int maxAmplifier = Math.max(0, config.inferno_bastion_max_stacks - 1);
        class_1293 current = caster.method_6112(EffectRegistry.INFERNO_BASTION);
        int amplifier = current == null
                ? 0
                : Math.min(maxAmplifier, current.method_5578() + 1);
        caster.method_6092(new class_1293(
                EffectRegistry.INFERNO_BASTION,
                PrimordialArmorSetConfigs.ticks(config.inferno_bastion_duration_seconds),
                amplifier,
                false,
                true,
                true));

        // Particles are sent only when the ally's world is a server world.
        if (ally.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11240,
                    ally.method_23317(),
                    ally.method_23323(0.5D),
                    ally.method_23321(),
                    12,
                    0.4D,
                    0.5D,
                    0.4D,
                    0.02D);
        }

        playSound(ally, "fire_wall_ignite", class_3417.field_15013, 0.7F, 1.3F);
    }

    @Override
    public float modifyIncomingDamage(
            class_1309 victim,
            class_1282 source,
            float amount,
            long currentServerTick) {
        if (amount <= 0.0F || !(victim instanceof class_3222 player)) {
            return amount;
        }

        class_1293 bastion = player.method_6112(EffectRegistry.INFERNO_BASTION);
        if (bastion == null || definition().countEquippedPieces(player) < 4) {
            return amount;
        }

        ForgeGuardSetConfig config = cfg();
        // Stacks are read back as amplifier plus one and capped again by the current config
        // maximum. Example: 3 stacks at 10 percent each turns 20 damage into 20 × 0.7 = 14.
        // Reductions of 100 percent or more floor the damage at 0.
        int stacks = Math.min(config.inferno_bastion_max_stacks, bastion.method_5578() + 1);
        float reduction = stacks * (float) (config.inferno_bastion_dr_percent_per_stack / 100.0D);
        return amount * Math.max(0.0F, 1.0F - reduction);
    }

    private static boolean isFireDamage(class_1282 source) {
        // Counts as fire when the source has the spell_power:fire type or carries the
        // class_8103.field_42246 tag.
        return source.method_49708(SPELL_POWER_FIRE_DAMAGE) || source.method_48789(class_8103.field_42246);
    }

    private static void playSound(class_1309 at, String wizardsSoundPath, class_3414 fallback, float volume, float pitch) {
        // Uses the wizards sound at the given path when the registry lookup returns non-null, and
        // the fallback otherwise. The sound plays at the entity's position with a null player
        // argument.
        class_3414 event = class_7923.field_41172.method_10223(new class_2960("wizards", wizardsSoundPath));
        at.method_37908().method_43128(null, at.method_23317(), at.method_23318(), at.method_23321(),
                event != null ? event : fallback,
                class_3419.field_15248, volume, pitch);
    }
}
