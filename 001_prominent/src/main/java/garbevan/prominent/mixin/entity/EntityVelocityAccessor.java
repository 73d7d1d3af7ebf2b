package garbevan.prominent.mixin.entity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1297.class)
public interface EntityVelocityAccessor {
    @Accessor("field_6007")
    void prominent$setVelocityDirty(boolean velocityDirty);

    @Accessor("field_6037")
    void prominent$setVelocityModified(boolean velocityModified);
}
