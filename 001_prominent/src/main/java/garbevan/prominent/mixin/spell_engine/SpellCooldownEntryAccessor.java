/*
 * Exposes the private endTick field of Spell Engine's cooldown entry type for reading.
 */
package garbevan.prominent.mixin.spell_engine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.spell_engine.internals.SpellCooldownManager$Entry")
public interface SpellCooldownEntryAccessor {
    @Accessor("endTick")
    int prominent$getEndTick();
}
