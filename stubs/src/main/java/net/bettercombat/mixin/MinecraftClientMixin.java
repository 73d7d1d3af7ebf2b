// Stand-in for Better Combat's mixin into MinecraftClient (class_310): it makes the client MinecraftClient_BetterCombat, answered by class_310's own members.
package net.bettercombat.mixin;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin implements MinecraftClient_BetterCombat {
}
