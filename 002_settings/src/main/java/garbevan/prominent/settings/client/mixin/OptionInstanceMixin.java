/*
 * Implements OptionInstanceAccessor on class_7172 by returning the instance's own field_38280
 * value. The @Shadow declaration binds this name to that field of the target.
 */
package garbevan.prominent.settings.client.mixin;

import garbevan.prominent.settings.client.accessor.OptionInstanceAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Environment(EnvType.CLIENT)
@Mixin(class_7172.class)
public class OptionInstanceMixin implements OptionInstanceAccessor {

    @Shadow @Final class_2561 field_38280;

    @Override
    public class_2561 prominent$getCaption() {
        return this.field_38280;
    }
}
