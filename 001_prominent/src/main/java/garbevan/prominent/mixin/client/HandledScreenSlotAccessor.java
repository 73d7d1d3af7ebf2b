/*
 * Exposes class_465's private field_2787 as a class_1735 getter that other code can read without
 * reflection.
 */
package garbevan.prominent.mixin.client;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface HandledScreenSlotAccessor {
    @Accessor("field_2787")
    class_1735 prominent$getFocusedSlot();
}
