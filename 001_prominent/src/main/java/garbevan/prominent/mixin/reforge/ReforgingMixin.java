/*
 * After ReforgeScreenHandler.reforge finishes, reads the stack in handler slot 1. If the
 * identifier from ModifierUtils.getAttributeID for that stack contains "mythic", calls method_7281
 * on the shadowed player with StatRegistry.MYTHIC_REFORGES.
 */
package garbevan.prominent.mixin.reforge;

import draylar.tiered.api.ModifierUtils;

import garbevan.prominent.registry.StatRegistry;
import garbevan.tierify.screen.ReforgeScreenHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ReforgeScreenHandler.class)
public class ReforgingMixin {
    @Shadow
    private class_1657 player;

    /**
     * TAIL means the check sees slot 1 after reforge has run. With remap false, the target name is
     * used exactly as written.
     */
    @Inject(at = @At("TAIL"), method = "reforge()V", cancellable = false, remap = false)
    private void reforge(CallbackInfo ci) {
        ReforgeScreenHandler handler = (ReforgeScreenHandler)(Object)this;
        // Slot index 1 is the only slot inspected.
        class_1799 itemStack = handler.method_7611(1).method_7677();

        // Check if the item uses our Mythic tiers
        if(ModifierUtils.getAttributeID(itemStack).toString().contains("mythic")) {
            player.method_7281(StatRegistry.MYTHIC_REFORGES);
        }
    }
}
