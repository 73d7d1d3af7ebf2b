/*
 * Adjusts the float returned by class_1309.method_6036 through four MixinExtras return-value
 * handlers, each receiving the value left by the handler before it. They cover attacker-specific
 * multipliers, a difficulty-based cap for players, magic resistance with a frost bonus, and armor
 * set incoming-damage hooks. None of them reads the amount argument; each works from the returned
 * value.
 */
package garbevan.prominent.mixin.damage;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import garbevan.necronomicon.api.NecUtilsAPI;
import garbevan.prominent.config.MagicResistanceConfig;
import garbevan.prominent.item.artifacts.Ashedar;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.set.ArcaneMageArmorSetBonus;
import garbevan.prominent.primordial.set.FrostDkArmorSetBonus;
import garbevan.prominent.registry.AttributeRegistry;
import garbevan.prominent.utils.AmagulFightHelper;

import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = class_1309.class, priority = 10)
public abstract class DamageModifiersMixin {
	/**
	 * Tag key for spell_power:all in the class_7924.field_42534 registry, built once and used by
	 * prominent$isMagicDamage.
	 */
	private static final class_6862<class_8110> SPELL_POWER_MAGIC_DAMAGE = class_6862.method_40092(class_7924.field_42534,
			new class_2960("spell_power", "all"));

	@Shadow
	protected float field_6253;

	@Shadow
	private long field_6226;

	@Shadow
	public abstract float method_6063();

	@Shadow
	public @Nullable abstract class_1309 method_6065();

	@Shadow
	public abstract float method_6032();

	@Shadow
	public abstract boolean method_5643(class_1282 source, float amount);

	@ModifyReturnValue(method = "method_6036(Lnet/minecraft/class_1282;F)F", at = @At("RETURN"))
	protected float prominent$modifyDamage(float original, class_1282 source, float amount) {
		float modifiedDamage = original;

		if (source.method_5529() instanceof class_1657 src) {
			if (source.method_49708(class_8111.field_42320)) {
				// Damage is doubled only for player attacks whose source matches field_42320 while
				// Ashedar.isUsingBoth is true.
				if (Ashedar.isUsingBoth(src))
					modifiedDamage *= 2;
			}
		}

		if (AmagulFightHelper.isDamageFromAmagulCrystal(source)) {
			// Crystal damage gets x1.25, and empowered crystal damage gets a further x1.15, so 8
			// becomes 10 or 11.5.
			modifiedDamage *= 1.25f;
			if (AmagulFightHelper.shouldEmpowerCrystalDamage(source)) {
				modifiedDamage *= 1.15f;
			}
		}

		// Any non-player class_1309 with this entity id deals half damage. These checks stack when
		// several apply to one hit.
		if (source.method_5529() instanceof class_1309 attacker && !(attacker instanceof class_1657)
				&& NecUtilsAPI.getEntityId(attacker).equals("bosses_of_mass_destruction:gauntlet")) {
			modifiedDamage *= 0.5f;
		}

		return modifiedDamage;
	}

	@ModifyReturnValue(method = "method_6036(Lnet/minecraft/class_1282;F)F", at = @At("RETURN"))
	protected float prominent$applyDifficultyDamageModifiers(float original, class_1282 source, float amount) {
		if (source.method_5529() != null && source.method_5529() instanceof class_1309 && !(source.method_5529() instanceof class_1657)) {
			class_1267 diff = source.method_5529().method_37908().method_8407();
			// Only field_5805 changes anything, and the difficulty is read from the attacker's
			// world.
			switch (diff) {
				case field_5805:
					if((Object) this instanceof class_1657 player) {
						// Caps a non-player hit on a class_1657 at 0.9 of method_6063. With a
						// value of 20 the cap is 18, so 25 returns 18 while 17 passes through. The
						// cap bounds only the value this handler sees.
						if(original >= player.method_6063() * 0.9f) {
							return (player.method_6063() * 0.9f);
						}
					}
					break;
				default:
					break;
			}
		}
		return original;
	}

	// Applies by what the stats on magic resistance are
	@ModifyReturnValue(method = "method_6036(Lnet/minecraft/class_1282;F)F", at = @At("RETURN"))
	protected float prominent$applyMagicResistance(float original, class_1282 source, float amount) {
		class_1309 self = (class_1309) (Object) this;
		float modified = original;
		// Non-magic damage skips resistance but still goes through amplifyFrostDamageOnBrittle, as
		// magic damage does after its reduction.
		if (!prominent$isMagicDamage(source)) {
			return FrostDkArmorSetBonus.amplifyFrostDamageOnBrittle(self, source, modified);
		}

		double magicResistance = self.method_26825(AttributeRegistry.MAGIC_RESISTANCE);
		// Penetration adjusts the resistance value before MagicResistanceConfig turns it into a
		// reduced amount.
		magicResistance = ArcaneMageArmorSetBonus.applyMagicPenetration(source, magicResistance);
		modified = MagicResistanceConfig.get().applyMagicResistance(modified, magicResistance);
		return FrostDkArmorSetBonus.amplifyFrostDamageOnBrittle(self, source, modified);
	}

	@ModifyReturnValue(method = "method_6036(Lnet/minecraft/class_1282;F)F", at = @At("RETURN"))
	protected float prominent$applyArmorSetIncomingDamage(float original, class_1282 source, float amount) {
		class_1309 self = (class_1309) (Object) this;
		return ArmorSetBonuses.modifyIncomingDamage(self, source, original);
	}

	private boolean prominent$isMagicDamage(class_1282 source) {
		// Either class_8111 key or the spell_power tag marks the damage as magic.
		return source.method_49708(class_8111.field_42349)
				|| source.method_49708(class_8111.field_42329)
				|| source.method_48789(SPELL_POWER_MAGIC_DAMAGE);
	}

}
