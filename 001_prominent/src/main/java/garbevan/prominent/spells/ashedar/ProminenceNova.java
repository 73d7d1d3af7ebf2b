/*
 * Runs a two-branch nova from a caster over every other class_1309 in a box widened by 12, 6 and
 * 12. EffectRegistry.SOLAR_ECLIPSE on the caster gives each target class_1294.field_5919 and
 * method_20803(60). EffectRegistry.LUNAR_ECLIPSE makes each target already holding STUNNED take
 * getDamage. The two checks are independent, so a caster with both effects applies both. After the
 * loop, FireArmorSetBonus.onProminenceBlind receives only the first solar target, and only for a
 * class_3222 caster.
 */
package garbevan.prominent.spells.ashedar;

import com.github.mim1q.minecells.registry.MineCellsStatusEffects;

import garbevan.prominent.primordial.set.FireArmorSetBonus;
import garbevan.prominent.registry.EffectRegistry;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.spell_power.api.SpellSchools;

public class ProminenceNova extends class_1291 {
    public ProminenceNova() {
        super(class_4081.field_18271, 0x330066);
    }

    @Override
    public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {
        class_1937 world = entity.method_37908();

        if (world.method_8608())
            return;

        // Computed once before the loop, so every stunned target takes the same amount.
        float damage = getDamage(entity);

        class_1309 firstBlinded = null;

        for (class_1309 e : world.method_8390(class_1309.class, entity.method_5829().method_1009(12, 6, 12),
                e -> e != entity)) {
            if (entity.method_6059(EffectRegistry.SOLAR_ECLIPSE)) {
                e.method_6092(new class_1293(class_1294.field_5919, 60, 0, false, false, true));
                e.method_20803(60);
                // Keeps the first target in search order, and later targets never replace it.
                if (firstBlinded == null) {
                    firstBlinded = e;
                }
            }

            if (entity.method_6059(EffectRegistry.LUNAR_ECLIPSE)
                    && e.method_6059(MineCellsStatusEffects.STUNNED)) {
                e.method_5643(entity.method_48923().method_48813(), damage);
            }
        }

        // Stays null when the caster lacks the solar eclipse or no target was found, so the bonus
        // is skipped.
        if (firstBlinded != null && entity instanceof class_3222 player) {
            FireArmorSetBonus.onProminenceBlind(player, firstBlinded);
        }
    }

    public float getDamage(class_1309 entity) {
        // A fire attribute of 10 gives 10 × 1.5 = 15 damage.
        return (float) entity.method_26825(SpellSchools.FIRE.attribute) * 1.5f;
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return true;
    }
}
