/*
 * Changes the mob health bar's static render in four places. The first method_22904 call is raised
 * for class_1657 entities, and the first drawString is dropped for them. The second method_1727
 * width query and the second drawString both use one compact "hp/max" string built from the
 * entity. Every handler is static to match render, and receives render's own matrices and entity
 * after the redirected call's arguments.
 */
package garbevan.prominent.mixin.client.mobhealthbar;

import com.minecraftserverzone.mobhealthbar.gui.HpBar;
import com.minecraftserverzone.mobhealthbar.setup.GuiHelper;

import garbevan.prominent.utils.CompactNumberFormat;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(HpBar.class)
public abstract class HpBarMixin {
    @Unique
    private static final float PLAYER_BAR_RAISE = 0.5f;

    /**
     * Only ordinal 0 of method_22904 is replaced. x and z pass through, and y gains
     * PLAYER_BAR_RAISE for class_1657 entities, so 1.0 becomes 1.5.
     */
    @Redirect(method = "render(Lnet/minecraft/class_4587;Lnet/minecraft/class_1309;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_4587;method_22904(DDD)V",
                    ordinal = 0))
    private static void prominent$raisePlayerBar(class_4587 stack, double x, double y, double z,
                                                 class_4587 matrices, class_1309 entity) {
        stack.method_22904(x, entity instanceof class_1657 ? y + PLAYER_BAR_RAISE : y, z);
    }

    /**
     * Measures the same compact text that prominent$drawCompactHpText draws, so any layout render
     * derives from this width matches the drawn string. The incoming text is ignored, and changing
     * only one of the two redirects would put them out of step.
     */
    @Redirect(method = "render(Lnet/minecraft/class_4587;Lnet/minecraft/class_1309;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_327;method_1727(Ljava/lang/String;)I",
                    ordinal = 1))
    private static int prominent$compactHpTextWidth(class_327 font, String text,
                                                    class_4587 matrices, class_1309 entity) {
        return font.method_1727(prominent$compactHpText(entity));
    }

    /**
     * For class_1657 entities this first drawString is skipped entirely; every other entity gets
     * it with its arguments unchanged.
     */
    @Redirect(method = "render(Lnet/minecraft/class_4587;Lnet/minecraft/class_1309;)V",
            at = @At(value = "INVOKE",
                    target = "Lcom/minecraftserverzone/mobhealthbar/setup/GuiHelper;drawString(Lnet/minecraft/class_4587;Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)V",
                    ordinal = 0))
    private static void prominent$skipPlayerNameLine(class_4587 stack, class_327 font, String text, int x, int y,
                                                     int color, boolean shadow,
                                                     class_4587 matrices, class_1309 entity) {
        if (!(entity instanceof class_1657)) {
            GuiHelper.drawString(stack, font, text, x, y, color, shadow);
        }
    }

    @Redirect(method = "render(Lnet/minecraft/class_4587;Lnet/minecraft/class_1309;)V",
            at = @At(value = "INVOKE",
                    target = "Lcom/minecraftserverzone/mobhealthbar/setup/GuiHelper;drawString(Lnet/minecraft/class_4587;Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)V",
                    ordinal = 1))
    private static void prominent$drawCompactHpText(class_4587 stack, class_327 font, String text, int x, int y,
                                                    int color, boolean shadow,
                                                    class_4587 matrices, class_1309 entity) {
        GuiHelper.drawString(stack, font, prominent$compactHpText(entity), x, y, color, shadow);
    }

    /**
     * Clamps current health for display only. A value strictly between 0 and 1 shows as 1, and hp
     * above max is cut to max, so 25 of 20 reads as 20/20. Zero and negative hp are left as they
     * are.
     */
    @Unique
    private static String prominent$compactHpText(class_1309 entity) {
        float max = entity.method_6063();
        float hp = entity.method_6032();

        if (hp > 0 && hp < 1) {
            hp = 1;
        }
        if (hp > max) {
            hp = max;
        }

        return CompactNumberFormat.format(hp) + "/" + CompactNumberFormat.format(max);
    }
}
