// Stand-in for Better Combat's mixin into PlayerEntity (class_1657): it makes players EntityPlayer_BetterCombat, answered by class_1657's own members.
package net.bettercombat.mixin;

import net.bettercombat.api.EntityPlayer_BetterCombat;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements EntityPlayer_BetterCombat {
}
