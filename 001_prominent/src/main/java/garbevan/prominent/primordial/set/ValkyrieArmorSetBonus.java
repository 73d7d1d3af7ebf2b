/*
 * Adds a two-tier armor set bonus built on lightning and stun. With two pieces, every Nth melee
 * hit by a player spawns a lightning entity on the target, deals lightning spell damage scaled
 * from the player's lightning power, and stuns the target. With four pieces, damaging a stunned
 * target sets off a thunderclap, limited by a per-player cooldown: area physical and lightning
 * damage, particles, a sound, and the Stormsurge effect for the attacker and nearby players in the
 * same world. Hit counts and cooldowns live in two UUID-keyed maps, and tickServer prunes entries
 * for players no longer found on the server.
 */
package garbevan.prominent.primordial.set;

import com.github.mim1q.minecells.registry.MineCellsStatusEffects;

import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.config.armorsets.ValkyrieSetConfig;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;
import net.spell_power.api.SpellSchools;

public final class ValkyrieArmorSetBonus implements ArmorSetBonus {
    private static final String KEY_PREFIX = "tooltip.prominent.armorset.valkyrie.";
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "valkyrie",
            ArmorSetBonuses.itemTag("armor_sets/valkyrie"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, KEY_PREFIX + "storm_strikes.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "storm_strikes.desc1", () -> new Object[]{cfg().storm_strikes_every_hits}),
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "storm_strikes.desc2", () -> new Object[]{fmt(cfg().storm_strikes_stun_duration_seconds)})
                    )),
                    ArmorSetDefinition.Tier.withArgs(4, KEY_PREFIX + "wrath_of_the_heavens.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "wrath_of_the_heavens.desc1"),
                            ArmorSetDefinition.DescriptionLine.of(KEY_PREFIX + "wrath_of_the_heavens.desc2", () -> new Object[]{fmt(cfg().stormsurge_bonus_percent), fmt(cfg().stormsurge_duration_seconds)})
                    ))
            )
    );

    /**
     * Melee hits since the last storm strike, per player; reset to 0 after a strike and removed
     * while fewer than two pieces are worn.
     */
    private final Map<UUID, Integer> meleeHitCounts = new HashMap<>();
    /**
     * Server tick at which Wrath may fire again for each player; a missing entry reads as 0,
     * meaning ready.
     */
    private final Map<UUID, Long> wrathReadyAt = new HashMap<>();

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    private static ValkyrieSetConfig cfg() {
        return ValkyrieSetConfig.get();
    }

    private static String fmt(double v) {
        return PrimordialArmorSetConfigs.fmt(v);
    }

    private static double increasedLightningPower(class_1657 player) {
        // Example: base lightning power 10 with a 20 percent set increase gives 12.
        double base = player.method_26825(SpellSchools.LIGHTNING.attribute);
        return base * (1.0 + cfg().set_lightning_increase_percent / 100.0);
    }

    @Override
    public void tickServer(MinecraftServer server, long currentServerTick) {
        // Runs every tick, dropping state for UUIDs the player list no longer resolves.
        meleeHitCounts.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
        wrathReadyAt.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
    }

    @Override
    public void postHit(class_1799 stack, class_1309 target, class_1657 attacker, long currentServerTick) {
        if (attacker.method_37908().method_8608() || !(attacker instanceof class_3222 serverAttacker)) {
            return;
        }
        if (definition().countEquippedPieces(attacker) < 2) {
            meleeHitCounts.remove(attacker.method_5667());
            return;
        }
        // Example: with every_hits 3, hits 1 and 2 are stored and hit 3 stores 0 and strikes. The
        // max keeps a config of 0 or less striking on every hit.
        int hits = meleeHitCounts.getOrDefault(attacker.method_5667(), 0) + 1;
        if (hits < Math.max(1, cfg().storm_strikes_every_hits)) {
            meleeHitCounts.put(attacker.method_5667(), hits);
            return;
        }
        meleeHitCounts.put(attacker.method_5667(), 0);
        summonStormStrike(serverAttacker, target);
    }

    private static void summonStormStrike(class_3222 attacker, class_1309 target) {
        if (!(target.method_37908() instanceof class_3218 serverWorld) || !target.method_5805()) {
            return;
        }
        ValkyrieSetConfig c = cfg();
        // The spawned bolt is only an entity placed at the target; the strike's damage is dealt
        // separately below.
        class_1538 bolt = class_1299.field_6112.method_5883(serverWorld);
        if (bolt != null) {
            bolt.method_24203(target.method_23317(), target.method_23318(), target.method_23321());
            bolt.method_29498(true);
            serverWorld.method_8649(bolt);
        }
        // Damage is the increased lightning power times the strike multiplier; a zero or negative
        // result skips the damage call.
        float damage = (float) (increasedLightningPower(attacker) * c.storm_strikes_lightning_multiplier);
        if (damage > 0) {
            target.method_5643(attacker.method_48923().method_48796(SpellSchools.LIGHTNING.damageType, attacker), damage);
        }
        // Stuns for the configured seconds converted to ticks at amplifier 0; the stun is what
        // later enables the four-piece Wrath trigger.
        target.method_6092(new class_1293(
                MineCellsStatusEffects.STUNNED,
                PrimordialArmorSetConfigs.ticks(c.storm_strikes_stun_duration_seconds),
                0,
                false,
                false,
                true
        ));
    }

    @Override
    public void onPlayerDealDamage(class_3222 attacker, class_1309 target, class_1282 source, float amount, long currentServerTick) {
        if (attacker == null || target == null || amount <= 0) {
            return;
        }
        // Wrath requires an already stunned target, four pieces on the attacker, and an elapsed
        // cooldown.
        if (!target.method_6059(MineCellsStatusEffects.STUNNED)) {
            return;
        }
        if (definition().countEquippedPieces(attacker) < 4) {
            return;
        }
        long readyAt = wrathReadyAt.getOrDefault(attacker.method_5667(), 0L);
        if (currentServerTick < readyAt) {
            return;
        }
        // The cooldown is stored before the thunderclap, measured from the current tick. Example:
        // tick 1000 plus 100 cooldown ticks gives ready at 1100.
        wrathReadyAt.put(attacker.method_5667(), currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().wrath_internal_cooldown_seconds));
        triggerThunderclap(attacker, target);
    }

    private static void triggerThunderclap(class_3222 attacker, class_1309 center) {
        if (!(center.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        ValkyrieSetConfig c = cfg();
        // Physical damage scales from the attacker's attribute value and lightning damage from the
        // increased lightning power; each is skipped when zero or negative.
        float physicalDamage = (float) (attacker.method_26825(class_5134.field_23721) * c.wrath_physical_attack_damage_multiplier);
        float lightningDamage = (float) (increasedLightningPower(attacker) * c.wrath_lightning_multiplier);
        double radius = c.wrath_radius;
        List<class_1309> nearby = serverWorld.method_8390(
                class_1309.class,
                center.method_5829().method_1014(radius),
                candidate -> isValidThunderclapVictim(attacker, candidate)
        );
        for (class_1309 nearbyEntity : nearby) {
            // Entities outside the spherical radius are skipped, but the center target is always
            // hit if it passes the victim filter.
            if (nearbyEntity.method_5858(center) > radius * radius && nearbyEntity != center) {
                continue;
            }
            if (physicalDamage > 0) {
                nearbyEntity.method_5643(attacker.method_48923().method_48802(attacker), physicalDamage);
            }
            if (lightningDamage > 0) {
                // Clears the entity's post-hit cooldown counter right after the physical hit so
                // the lightning hit in the same tick is not absorbed.
                nearbyEntity.field_6008 = 0;
                nearbyEntity.method_5643(attacker.method_48923().method_48796(SpellSchools.LIGHTNING.damageType, attacker), lightningDamage);
            }
            serverWorld.method_14199(
                    class_2398.field_29644,
                    nearbyEntity.method_23317(), nearbyEntity.method_23323(0.5), nearbyEntity.method_23321(),
                    10, 0.3, 0.4, 0.3, 0.1
            );
        }
        serverWorld.method_14199(class_2398.field_11236, center.method_23317(), center.method_23323(0.5), center.method_23321(), 2, 0.3, 0.3, 0.3, 0);
        serverWorld.method_43128(
                null, center.method_23317(), center.method_23318(), center.method_23321(),
                class_3417.field_14865,
                class_3419.field_15248,
                0.8f, 1.2f
        );
        // Stormsurge follows every thunderclap, even one that hit no entities.
        grantStormsurge(attacker);
    }

    private static void grantStormsurge(class_3222 attacker) {
        ValkyrieSetConfig c = cfg();
        int durationTicks = PrimordialArmorSetConfigs.ticks(c.stormsurge_duration_seconds);
        // Distances are compared squared to avoid a square root; the attacker is included whatever
        // the radius.
        double allyRadiusSquared = c.stormsurge_ally_radius * c.stormsurge_ally_radius;
        for (class_3222 ally : attacker.method_5682().method_3760().method_14571()) {
            // Allies must share the attacker's world and pass the liveness and mode checks.
            if (ally.method_37908() != attacker.method_37908() || !ally.method_5805() || ally.method_7325()) {
                continue;
            }
            if (ally != attacker && attacker.method_5858(ally) > allyRadiusSquared) {
                continue;
            }
            ally.method_6092(new class_1293(
                    EffectRegistry.STORMSURGE,
                    durationTicks,
                    0,
                    false,
                    true,
                    true
            ));
        }
    }

    /**
     * Applies the same rules as the plague set's victim filter: it rejects candidates that fail
     * the two entity state checks, the attacker itself, candidates the attacker-relation check
     * matches, and players flagged by either player-mode check.
     */
    private static boolean isValidThunderclapVictim(class_3222 attacker, class_1309 candidate) {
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
