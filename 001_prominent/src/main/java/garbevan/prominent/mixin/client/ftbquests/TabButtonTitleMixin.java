/*
 * Before each TabButton draw, reads the quest screen's selected chapter through
 * QuestScreenAccessor and sets the button title to that chapter's getTitle() result. The title
 * therefore reflects the chapter's title at every frame rather than only when it was built.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.client.gui.quests.TabButton;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refreshes the tab button's title from the selected chapter on every draw, so a changing chapter
 * title stays current.
 */
@Mixin(TabButton.class)
public abstract class TabButtonTitleMixin {
    @Shadow private QuestScreen questScreen;

    @Inject(
        method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
        at = @At("HEAD")
    )
    private void prominent$refreshAnimatedSelectedChapterTitle(class_332 context, Theme theme,
            int x, int y, int width, int height, CallbackInfo ci) {
        // The cast to Button goes through Object because the mixin class does not extend Button at
        // compile time.
        Chapter selectedChapter =
            ((QuestScreenAccessor) questScreen).prominent$getSelectedChapter();
        // With no chapter selected, the previous title is left as it was.
        if (selectedChapter != null) {
            ((Button) (Object) this).setTitle(selectedChapter.getTitle());
        }
    }
}
