/*
 * addStack either starts EffectRegistry.BROKEN_SOUL at amplifier 0 with duration 100, or raises
 * the existing amplifier by one. When method_5562 runs, FireArmorSetBonus.onBrokenSoulExpired is
 * called and the entity gets method_6025 scaled by its stack count.
 */
package garbevan.prominent.spells.azhar;

import garbevan.prominent.primordial.set.FireArmorSetBonus;
import garbevan.prominent.registry.EffectRegistry;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_4081;
import net.minecraft.class_5131;

public class BrokenSoul extends class_1291 {
    
    public static void addStack(class_1309 entity) {
        if(entity.method_6059(EffectRegistry.BROKEN_SOUL)) {
            // A new instance keeps the current method_5584 value and adds one to the amplifier, so
            // stacking never resets the time.
            entity.method_6112(EffectRegistry.BROKEN_SOUL).method_5590(
                new class_1293(
                    EffectRegistry.BROKEN_SOUL,
                    entity.method_6112(EffectRegistry.BROKEN_SOUL).method_5584(),
                    entity.method_6112(EffectRegistry.BROKEN_SOUL).method_5578() + 1,
                    false, false, false
                )
            );
        } else {
            entity.method_6092(new class_1293(EffectRegistry.BROKEN_SOUL, 100, 0, false, false, false));
        }
    }
    
    public BrokenSoul() {
        super(class_4081.field_18271, 0x330066);
    }

    @Override
    public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
        FireArmorSetBonus.onBrokenSoulExpired(entity);
        // The amount is a tenth of method_6063 times amplifier plus one. For example, 20 with
        // amplifier 2 gives 20 × 0.1 × 3 = 6.
        entity.method_6025((entity.method_6063() * 0.1f) * (1 + amplifier));
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return true;
    }

}
