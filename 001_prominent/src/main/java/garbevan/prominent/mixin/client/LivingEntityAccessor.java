/*
 * Gives read access to three private fields of class_1309. GameRendererDamageTiltMixin uses them
 * for its minor-hit test and its tilt progress.
 */
package garbevan.prominent.mixin.client;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityAccessor {
    @Accessor("field_6253")
    float prominent$getLastDamageTaken();

    @Accessor("field_6235")
    int prominent$getHurtTime();

    @Accessor("field_6254")
    int prominent$getMaxHurtTime();
}
