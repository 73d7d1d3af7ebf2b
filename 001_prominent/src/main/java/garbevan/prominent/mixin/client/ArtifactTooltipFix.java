/*
 * Suppresses the spell lines that SpellTooltip.addSpellInfo would add when the stack's item is an
 * Artifact, by cancelling the call before it runs.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.item.artifacts.core.Artifact;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.spell_engine.client.gui.SpellTooltip;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpellTooltip.class)
public class ArtifactTooltipFix {
    @Inject(method = "addSpellInfo(Lnet/minecraft/class_1799;Ljava/util/List;)V", at = @At(value = "HEAD"), cancellable = true)
    private static void addSpellInfo(class_1799 itemStack, List<class_2561> text, CallbackInfo ci) {
        // The check is on the item type only, so every Artifact stack loses these lines whatever
        // its NBT.
        if (itemStack.method_7909() instanceof Artifact) {
            ci.cancel();
        }
    }
}
