/*
 * Runs at every return of QuestObjectBase.getTitle and replaces the result with whatever
 * ProminentQuestCategoryText.getAnimatedTitle builds from this object and the title getTitle
 * produced, so every caller of getTitle receives that value.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import garbevan.prominent.client.ftbquests.ProminentQuestCategoryText;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(QuestObjectBase.class)
public abstract class QuestObjectBaseTitleMixin {
    @Inject(method = "getTitle()Lnet/minecraft/class_2561;", at = @At("RETURN"), cancellable = true)
    private void prominent$applyChapterGradient(CallbackInfoReturnable<class_2561> cir) {
        cir.setReturnValue(ProminentQuestCategoryText.getAnimatedTitle((QuestObjectBase) (Object) this, cir.getReturnValue()));
    }
}
