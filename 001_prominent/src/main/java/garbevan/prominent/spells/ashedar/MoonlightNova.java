/*
 * When method_5555 runs on an entity carrying EffectRegistry.LUNAR_ECLIPSE, every other class_1309
 * in a box around it gets MineCellsStatusEffects.STUNNED. A class_3222 caster also triggers
 * ArcaneMageArmorSetBonus.onEdarStun once per stunned entity.
 */
package garbevan.prominent.spells.ashedar;

import com.github.mim1q.minecells.registry.MineCellsStatusEffects;

import garbevan.prominent.primordial.set.ArcaneMageArmorSetBonus;
import garbevan.prominent.registry.EffectRegistry;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5131;

public class MoonlightNova extends class_1291 {
    public MoonlightNova() {
        super(class_4081.field_18271, 0x330066);
    }

    @Override
    public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {

        class_1937 world = entity.method_37908();

        if (world.method_8608())
            return;

        // Without the lunar eclipse effect on the caster nothing happens.
        if (!entity.method_6059(EffectRegistry.LUNAR_ECLIPSE)) {
            return;
        }

        // Stun every other living entity around the caster
        for (class_1309 e : world.method_8390(class_1309.class, entity.method_5829().method_1009(12, 8, 12),
                e -> e != entity)) {
            // The box is the caster's box widened by 12, 8 and 12. The stun has duration 120 and
            // amplifier 0, and the target itself is passed as the second argument.
            e.method_26082(new class_1293(MineCellsStatusEffects.STUNNED, 120, 0, false, false, true), e);
            if (entity instanceof class_3222 player) {
                ArcaneMageArmorSetBonus.onEdarStun(player, e);
            }
        }

    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Returns true for every duration and amplifier.
        return true;
    }

}
