/*
 * Implements the two-tier bonus of the frost_dk armor set. With two pieces, any hit from a
 * death_knights spell adds one Brittle stack or refreshes it. The static hook
 * amplifyFrostDamageOnBrittle then raises spell-power frost damage against Brittle targets by a
 * percentage per stack. With four pieces, an obliterate hit on a target already at max stacks can
 * start an Endless Winter burst on a random nearby entity. tickServer advances these bursts each
 * server tick, dropping any that are no longer valid. Both static hooks go through the instance
 * stored by the constructor, so they return early until one has been built.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.FrostDkSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;
import garbevan.prominent.registry.EffectRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.particle.Particles;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellPowerMechanics;
import net.spell_power.api.SpellSchools;

public final class FrostDkArmorSetBonus implements ArmorSetBonus {
	/**
	 * One namespace serves two uses: it identifies death knight spells and it forms the obliterate
	 * spell ID.
	 */
	private static final String DEATH_KNIGHTS_NAMESPACE = "death_knights";
	private static final class_2960 OBLITERATE_SPELL_ID = new class_2960(DEATH_KNIGHTS_NAMESPACE, "obliterate");
	/**
	 * Only damage sources whose type matches this key are amplified by Brittle, so damage from
	 * other schools passes through unchanged.
	 */
	private static final class_5321<class_8110> SPELL_POWER_FROST_DAMAGE = class_5321.method_29179(
		class_7924.field_42534,
		new class_2960("spell_power", "frost")
	);

	/**
	 * This is the box expansion around the hit target that is used to find a burst anchor, and it
	 * is separate from the configured damage radius.
	 */
	private static final double ENDLESS_WINTER_SEARCH_RADIUS = 12.0D;
	/**
	 * This is the gap in ticks between damage pulses of a burst, so at 20 ticks per second it
	 * gives four pulses each second.
	 */
	private static final int ENDLESS_WINTER_TICK_RATE = 5;
	private static final int ENDLESS_WINTER_AMBIENT_INTERVAL_TICKS = 40;
	/**
	 * This is the floor for frozen ticks that a winter pulse applies, and it never shortens a
	 * longer existing value.
	 */
	private static final int ENDLESS_WINTER_FROZEN_TICKS = 20;

	private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
		"frost_dk",
		ArmorSetBonuses.itemTag("armor_sets/frost_dk"),
		List.of(
			ArmorSetDefinition.Tier.withArgs(
				2,
				"tooltip.prominent.armorset.frost_dk.rimebrand.title",
				List.of(
					ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.frost_dk.rimebrand.desc1"),
					ArmorSetDefinition.DescriptionLine.of(
						"tooltip.prominent.armorset.frost_dk.rimebrand.desc2",
						() -> new Object[] { PrimordialArmorSetConfigs.fmt(cfg().brittle_frost_damage_percent_per_stack), cfg().brittle_max_stacks }
					)
				)
			),
			ArmorSetDefinition.Tier.withArgs(
				4,
				"tooltip.prominent.armorset.frost_dk.endless_winter.title",
				List.of(
					ArmorSetDefinition.DescriptionLine.of(
						"tooltip.prominent.armorset.frost_dk.endless_winter.desc1",
						() -> new Object[] { cfg().brittle_max_stacks, PrimordialArmorSetConfigs.fmt(cfg().endless_winter_proc_chance_percent) }
					),
					ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.frost_dk.endless_winter.desc2"),
					ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.frost_dk.endless_winter.desc3")
				)
			)
		)
	);

	/** Accessor for the live config. */
	private static FrostDkSetConfig cfg() { return FrostDkSetConfig.get(); }
	/**
	 * The effect amplifier starts counting at zero, so the top amplifier is the stack count minus
	 * one. For example, 5 stacks gives 4, and a config of 0 is clamped to 0.
	 */
	private static int brittleMaxAmplifier() { return Math.max(0, cfg().brittle_max_stacks - 1); }

	/**
	 * The static hooks read this field, and each new constructor call replaces the value it holds.
	 */
	private static FrostDkArmorSetBonus instance;

	/**
	 * Keying bursts by the anchor's UUID limits each entity to a single active burst.
	 */
	private final Map<UUID, WinterBurst> activeWinterBurstsByAnchor = new HashMap<>();
	/**
	 * tickServer stores this value so that triggerEndlessWinter can stamp start and end ticks when
	 * it is called from a spell hook.
	 */
	private long currentServerTick;

	public FrostDkArmorSetBonus() {
		instance = this;
	}

	@Override
	public ArmorSetDefinition definition() {
		return DEFINITION;
	}

	@Override
	public void tickServer(MinecraftServer server, long currentServerTick) {
		this.currentServerTick = currentServerTick;
		// An explicit iterator allows entries to be removed while looping. The checks run in a set
		// order: expiry first, then the caster, the world, and the anchor, and any failure drops
		// the burst.
		Iterator<Map.Entry<UUID, WinterBurst>> iterator = activeWinterBurstsByAnchor.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, WinterBurst> entry = iterator.next();
			WinterBurst burst = entry.getValue();
			if (burst.endTick() <= currentServerTick) {
				iterator.remove();
				continue;
			}

			// The caster is looked up by UUID on every tick, so the burst ends when that player
			// cannot be found or wears fewer than four pieces.
			class_3222 caster = server.method_3760().method_14602(burst.casterId());
			if (caster == null || definition().countEquippedPieces(caster) < 4) {
				iterator.remove();
				continue;
			}

			class_3218 world = server.method_3847(burst.worldKey());
			if (world == null) {
				iterator.remove();
				continue;
			}

			class_1309 anchor = world.method_14190(burst.anchorId()) instanceof class_1309 livingEntity ? livingEntity : null;
			if (anchor == null || !anchor.method_5805()) {
				iterator.remove();
				continue;
			}

			// WinterBurst is immutable, so each tick stores a new record that carries the updated
			// schedule.
			entry.setValue(tickWinterBurst(caster, anchor, burst, currentServerTick));
		}
	}

	public static void onSpellDamageImpact(class_3222 caster, class_1309 target, SpellInfo spellInfo) {
		if (instance == null || caster == null || target == null || spellInfo == null) {
			return;
		}
		instance.onSpellDamageImpactInternal(caster, target, spellInfo);
	}

	public static float amplifyFrostDamageOnBrittle(class_1309 target, class_1282 source, float amount) {
		if (instance == null || target == null || source == null || amount <= 0.0F) {
			return amount;
		}
		return instance.amplifyFrostDamageOnBrittleInternal(target, source, amount);
	}

	private void onSpellDamageImpactInternal(class_3222 caster, class_1309 target, SpellInfo spellInfo) {
		if (!isDeathKnightSpell(spellInfo)) {
			return;
		}

		int equippedPieces = definition().countEquippedPieces(caster);
		if (equippedPieces < 2) {
			return;
		}

		// Max stacks must be read before Brittle is applied. Otherwise the hit that only reaches
		// max would already count as a hit on a max-stacked target.
		class_1293 brittleBeforeHit = target.method_6112(EffectRegistry.BRITTLE);
		boolean hadMaxBrittleBeforeHit = brittleBeforeHit != null && brittleBeforeHit.method_5578() >= brittleMaxAmplifier();

		applyOrRefreshBrittle(target);

		if (equippedPieces < 4 || !OBLITERATE_SPELL_ID.equals(spellInfo.id())) {
			return;
		}

		if (!hadMaxBrittleBeforeHit) {
			return;
		}

		// The proc chance is a percentage turned into a fraction. For example, 25 becomes 0.25 and
		// a roll of 0.3 fails. A value of 0 never procs and 100 always does.
		if (caster.method_6051().method_43057() >= (float) (cfg().endless_winter_proc_chance_percent / 100.0D)) {
			return;
		}

		triggerEndlessWinter(caster, target);
	}

	private float amplifyFrostDamageOnBrittleInternal(class_1309 target, class_1282 source, float amount) {
		if (!source.method_49708(SPELL_POWER_FROST_DAMAGE)) {
			return amount;
		}

		class_1293 brittle = target.method_6112(EffectRegistry.BRITTLE);
		if (brittle == null) {
			return amount;
		}

		// Stacks are the amplifier plus one, capped by config. For example, amplifier 2 at 10% per
		// stack gives 3 stacks, so the amount is multiplied by 1.3.
		int stacks = Math.min(cfg().brittle_max_stacks, brittle.method_5578() + 1);
		return amount * (1.0F + stacks * (float) (cfg().brittle_frost_damage_percent_per_stack / 100.0D));
	}

	private void applyOrRefreshBrittle(class_1309 target) {
		class_1293 current = target.method_6112(EffectRegistry.BRITTLE);
		// With no current effect the amplifier starts at 0, and otherwise it goes up by one to the
		// cap. Every hit also resets the duration to the configured length.
		int amplifier = current == null ? 0 : Math.min(brittleMaxAmplifier(), current.method_5578() + 1);
		target.method_6092(new class_1293(
			EffectRegistry.BRITTLE,
			PrimordialArmorSetConfigs.ticks(cfg().brittle_duration_seconds),
			amplifier,
			false,
			true,
			true
		));
	}

	private void triggerEndlessWinter(class_3222 caster, class_1309 initialTarget) {
		class_1937 world = initialTarget.method_37908();
		// Candidates come from a box around the initial target, so the initial target itself can
		// become the anchor.
		List<class_1309> possibleAnchors = world.method_8390(
			class_1309.class,
			initialTarget.method_5829().method_1014(ENDLESS_WINTER_SEARCH_RADIUS),
			candidate -> isValidAnchorTarget(caster, candidate)
		);
		// Entities that already anchor a burst are removed here, because put would otherwise
		// overwrite their running burst.
		possibleAnchors.removeIf(candidate -> activeWinterBurstsByAnchor.containsKey(candidate.method_5667()));

		if (possibleAnchors.isEmpty()) {
			return;
		}

		class_5819 random = caster.method_6051();
		// The anchor is chosen uniformly from the remaining candidates, using the caster's random
		// source.
		class_1309 anchor = possibleAnchors.get(random.method_43048(possibleAnchors.size()));
		// Both next-tick fields start at the current tick, so the first tick that processes the
		// burst deals damage and plays the sound right away.
		WinterBurst burst = new WinterBurst(
			caster.method_5667(),
			anchor.method_5667(),
			anchor.method_37908().method_27983(),
			currentServerTick + PrimordialArmorSetConfigs.ticks(cfg().endless_winter_duration_seconds),
			currentServerTick,
			currentServerTick
		);
		activeWinterBurstsByAnchor.put(anchor.method_5667(), burst);
	}

	private WinterBurst tickWinterBurst(class_3222 caster, class_1309 anchor, WinterBurst burst, long currentServerTick) {
		spawnWinterParticles(anchor);

		long nextDamageTick = burst.nextDamageTick();
		if (currentServerTick >= nextDamageTick) {
			applyWinterDamage(caster, anchor);
			// The next pulse is scheduled from the current tick and not from the old due tick, so
			// missed pulses are never caught up.
			nextDamageTick = currentServerTick + ENDLESS_WINTER_TICK_RATE;
		}

		long nextAmbientTick = burst.nextAmbientTick();
		if (currentServerTick >= nextAmbientTick) {
			playWinterAmbient(anchor);
			nextAmbientTick = currentServerTick + ENDLESS_WINTER_AMBIENT_INTERVAL_TICKS;
		}

		return new WinterBurst(
			burst.casterId(),
			burst.anchorId(),
			burst.worldKey(),
			burst.endTick(),
			nextDamageTick,
			nextAmbientTick
		);
	}

	private void applyWinterDamage(class_3222 caster, class_1309 anchor) {
		class_3218 world = (class_3218) anchor.method_37908();
		// Damage is the caster's frost power times a scaling percentage. For example, 40 power at
		// 50% gives 20. A result of zero or less skips the whole pulse.
		float damage = (float) (caster.method_26825(SpellSchools.FROST.attribute) * (cfg().endless_winter_frost_power_scaling_percent / 100.0D));
		if (damage <= 0.0F) {
			return;
		}

		// The crit attribute is read as a percentage. There is one roll per pulse, so a crit
		// boosts the damage to every victim in that pulse.
		double critChance = caster.method_26825(SpellPowerMechanics.CRITICAL_CHANCE.attribute) / 100.0D;
		if (caster.method_6051().method_43058() < critChance) {
			damage *= (float) cfg().endless_winter_crit_multiplier;
		}

		// Victims are gathered from the configured radius around the anchor, but
		// isValidWinterVictim leaves out the anchor itself.
		for (class_1309 candidate : world.method_8390(
			class_1309.class,
			anchor.method_5829().method_1014(cfg().endless_winter_radius),
			entity -> isValidWinterVictim(caster, anchor, entity)
		)) {
			candidate.method_5643(SpellDamageSource.player(SpellSchools.FROST, caster), damage);
			world.method_14199(
				Particles.frost_hit.particleType,
				candidate.method_23317(),
				candidate.method_23318() + 1.0D,
				candidate.method_23321(),
				0,
				0.0D,
				-0.1D,
				0.0D,
				1.0D
			);
			// Each victim gets its own roll against the frozen chance.
			if (caster.method_6051().method_43057() < (float) (cfg().endless_winter_frozen_chance_percent / 100.0D)) {
				candidate.method_32317(Math.max(candidate.method_32312(), ENDLESS_WINTER_FROZEN_TICKS));
			}
		}
	}

	/**
	 * Runs on every tick of a burst and draws 20 snowflake samples around the anchor: an outer
	 * ring at the configured radius, plus an inner ring at half that radius drawn on a coin flip.
	 */
	private void spawnWinterParticles(class_1309 anchor) {
		class_3218 world = (class_3218) anchor.method_37908();
		class_5819 random = world.method_8409();
		double height = 2.0D;
		int turns = 3;
		double radius1 = cfg().endless_winter_radius;
		double radius2 = radius1 / 2.0D;
		int particlesPerTick = 20;

		for (int i = 0; i < particlesPerTick; i++) {
			double randomYOffset = random.method_43058() * height;
			// A random base angle is combined with a twist that grows with the height offset. This
			// adds `turns` revolutions across `height`, which gives a spiral look.
			double angle = 2 * Math.PI * random.method_43058() + (2 * Math.PI / height) * randomYOffset * turns;

			double xOffset1 = Math.cos(angle) * radius1;
			double zOffset1 = Math.sin(angle) * radius1;
			double xOffset2 = Math.cos(angle) * radius2;
			double zOffset2 = Math.sin(angle) * radius2;

			// The velocity follows the tangent of the angle, with added random jitter on X.
			double velocityX = -Math.sin(angle) * 0.1D + (random.method_43058() - 0.5D) * 0.3D;
			double velocityZ = Math.cos(angle) * 0.1D;

			// One shared jitter value shifts X and Z in opposite directions, and both rings use
			// it.
			float offset = (random.method_43057() - 0.5F) * 0.3F;

			world.method_14199(
				Particles.snowflake.particleType,
				anchor.method_23317() + xOffset1 - offset,
				anchor.method_23318() + randomYOffset,
				anchor.method_23321() + zOffset1 + offset,
				0,
				velocityX,
				0.0D,
				velocityZ,
				1.0D
			);

			if (random.method_43056()) {
				world.method_14199(
					Particles.snowflake.particleType,
					anchor.method_23317() + xOffset2 - offset,
					anchor.method_23318() + randomYOffset / 2.0D,
					anchor.method_23321() + zOffset2 + offset,
					0,
					velocityX,
					0.0D,
					velocityZ,
					1.0D
				);
			}
		}
	}

	private void playWinterAmbient(class_1309 anchor) {
		// A null player argument plays the sound for nearby listeners at a pitch of 1.8. The last
		// tick-based check in tickWinterBurst repeats this every 40 ticks.
		anchor.method_37908().method_43128(
			null,
			anchor.method_23317(),
			anchor.method_23318(),
			anchor.method_23321(),
			class_3417.field_14572,
			anchor.method_5634(),
			1.0F,
			1.8F
		);
	}

	/**
	 * An anchor must pass method_5805 and method_5732 and must not be the caster. It must not
	 * satisfy method_5722 against the caster. A player must also fail both method_7337 and
	 * method_7325.
	 */
	private boolean isValidAnchorTarget(class_3222 caster, class_1309 candidate) {
		if (!candidate.method_5805() || !candidate.method_5732() || candidate == caster) {
			return false;
		}
		if (candidate.method_5722(caster)) {
			return false;
		}
		return !(candidate instanceof class_1657 player) || (!player.method_7337() && !player.method_7325());
	}

	/**
	 * The rules match isValidAnchorTarget, with one addition: the anchor is also excluded.
	 */
	private boolean isValidWinterVictim(class_3222 caster, class_1309 anchor, class_1309 candidate) {
		if (!candidate.method_5805() || !candidate.method_5732() || candidate == caster || candidate == anchor) {
			return false;
		}
		if (candidate.method_5722(caster)) {
			return false;
		}
		return !(candidate instanceof class_1657 player) || (!player.method_7337() && !player.method_7325());
	}

	private boolean isDeathKnightSpell(SpellInfo spellInfo) {
		// A spell counts when its ID is present and its namespace matches exactly. A null ID is
		// rejected, so the method never throws.
		return spellInfo.id() != null && DEATH_KNIGHTS_NAMESPACE.equals(spellInfo.id().method_12836());
	}

	/**
	 * Each record is a snapshot of one burst. endTick stays fixed, while tickWinterBurst rebuilds
	 * the two next-tick fields.
	 */
	private record WinterBurst(
		UUID casterId,
		UUID anchorId,
		class_5321<class_1937> worldKey,
		long endTick,
		long nextDamageTick,
		long nextAmbientTick
	) {
	}
}
