/*
 * Replaces a quest button's own image draws with ProminentQuestShapeRenderer drawings when the
 * button's shape has a custom renderer. draw makes seven ImageIcon.draw calls, told apart by
 * ordinals 0 to 6: ordinals 0, 3, 5 and 6 become the custom base, selection, lock and hover
 * drawings, and ordinals 1, 2 and 4 are skipped. Without a custom shape, every redirect passes its
 * call through unchanged. Each redirect resolves the shape id again, and so does the team data
 * whenever it draws.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestButton;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestShape;
import dev.ftb.mods.ftbquests.quest.TeamData;

import garbevan.prominent.client.ftbquests.ProminentQuestShapeRenderer;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(QuestButton.class)
public abstract class QuestButtonMixin {
    @Shadow private QuestScreen questScreen;
    @Shadow private Quest quest;

    @Shadow
    public abstract String getShape();

    /**
     * Ordinal 0 is the first ImageIcon.draw inside draw. These ordinals follow the order of the
     * calls in QuestButton.draw, so any change to that method would shift which redirect handles
     * which image.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 0
            )
    )
    private void prominent$drawCustomBaseShape(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
            return;
        }

        ProminentQuestShapeRenderer.drawBase(
                prominent$getShapeId(),
                quest,
                prominent$getTeamData(),
                context,
                x,
                y,
                width,
                height
        );
    }

    /**
     * With a custom shape, the second image draw is dropped and nothing is drawn in its place.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 1
            )
    )
    private void prominent$skipVanillaBackground(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
        }
    }

    /**
     * The third draw, ordinal 2, is likewise dropped for custom shapes and drawn as usual
     * otherwise.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 2
            )
    )
    private void prominent$skipVanillaOutline(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
        }
    }

    /**
     * Ordinal 3 becomes the custom selection overlay, drawn with the same position and size the
     * button passed to the icon.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 3
            )
    )
    private void prominent$drawSelectionOverlay(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
            return;
        }

        ProminentQuestShapeRenderer.drawSelectionOverlay(
                prominent$getShapeId(),
                quest,
                prominent$getTeamData(),
                context,
                x,
                y,
                width,
                height
        );
    }

    /**
     * Ordinal 4 is dropped for custom shapes, with nothing drawn in its place.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 4
            )
    )
    private void prominent$skipSelectionBackground(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
        }
    }

    /**
     * Ordinal 5 becomes the custom lock overlay; whether this call is reached at all is still
     * decided by draw, and the redirect only changes what gets drawn.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 5
            )
    )
    private void prominent$drawLockOverlay(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
            return;
        }

        ProminentQuestShapeRenderer.drawLockOverlay(
                prominent$getShapeId(),
                quest,
                prominent$getTeamData(),
                context,
                x,
                y,
                width,
                height
        );
    }

    /**
     * Ordinal 6 becomes the custom hover overlay and, like the others, keeps the button's position
     * and size.
     */
    @Redirect(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 6
            )
    )
    private void prominent$drawHoverOverlay(ImageIcon imageIcon, class_332 context, int x, int y, int width, int height) {
        if (!prominent$hasCustomShape()) {
            imageIcon.draw(context, x, y, width, height);
            return;
        }

        ProminentQuestShapeRenderer.drawHoverOverlay(
                prominent$getShapeId(),
                quest,
                prominent$getTeamData(),
                context,
                x,
                y,
                width,
                height
        );
    }

    /**
     * A shape counts as custom when ProminentQuestShapeRenderer recognises its id; every redirect
     * asks again, so the answer follows the button's current shape.
     */
    @Unique
    private boolean prominent$hasCustomShape() {
        return ProminentQuestShapeRenderer.hasCustomShape(prominent$getShapeId());
    }

    /**
     * The String from getShape is looked up through QuestShape.get, and the id of the resulting
     * shape is read through QuestShapeAccessor.
     */
    @Unique
    private String prominent$getShapeId() {
        return ((QuestShapeAccessor) QuestShape.get(getShape())).prominent$getId();
    }

    /**
     * Team data comes from the screen's quest file. When its self team data is null and a player
     * (field_1724) exists, getOrCreateTeamData supplies data for that player; otherwise the null
     * is returned and passed on to the renderer.
     */
    @Unique
    private TeamData prominent$getTeamData() {
        ClientQuestFile file = ((QuestScreenAccessor) questScreen).prominent$getFile();
        TeamData teamData = ((ClientQuestFileAccessor) file).prominent$getSelfTeamData();
        if (teamData == null) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                return file.getOrCreateTeamData(client.field_1724);
            }
        }
        return teamData;
    }
}
