/*
 * Resets each chapter button's title from its chapter at the start of every draw, so a chapter
 * title that changes between frames shows its current value instead of a title stored on the
 * button earlier.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "dev/ftb/mods/ftbquests/client/gui/quests/ChapterPanel$ChapterButton")
public abstract class ChapterButtonTitleMixin {
    @Shadow private Chapter chapter;

    @Inject(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V", at = @At("HEAD"))
    private void prominent$refreshAnimatedChapterTitle(class_332 context, Theme theme, int x, int y, int width, int height, CallbackInfo ci) {
        ((Button) (Object) this).setTitle(chapter.getTitle());
    }
}
