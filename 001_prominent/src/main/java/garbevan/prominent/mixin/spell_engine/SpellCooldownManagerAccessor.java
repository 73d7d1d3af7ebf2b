/*
 * Exposes Spell Engine's cooldown manager internals for reading: its entries map keyed by
 * class_2960 and its current tick counter.
 */
package garbevan.prominent.mixin.spell_engine;

import java.util.Map;

import net.minecraft.class_2960;
import net.spell_engine.internals.SpellCooldownManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpellCooldownManager.class)
public interface SpellCooldownManagerAccessor {
    @Accessor("entries")
    Map<class_2960, ?> prominent$getEntries();

    @Accessor("tick")
    int prominent$getTick();
}
