package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * A text field rendered in the mod's shaded style: a recessed slot
 * ({@link ProminenceTheme#drawRecess}) with the text inset inside the frame,
 * instead of vanilla's plain dark box.
 */
@Environment(EnvType.CLIENT)
public class ThemedEditBox extends class_342 {
    private static final int PAD_X = 6;

    public ThemedEditBox(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(font, x, y, width, height, message);
        this.method_1858(false); // shaded frame instead of the vanilla dark box
    }

    // The click cursor position is taken from the raw mouse X, so shift the click
    // by the text inset so clicking lands under the cursor.
    @Override
    public void method_25348(double mouseX, double mouseY) {
        super.method_25348(mouseX - PAD_X, mouseY);
    }

    @Override
    public void method_48579(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        if (!this.method_1885()) return;

        ProminenceTheme.drawRecess(gfx, method_46426(), method_46427(), method_25368(), method_25364(), method_25370());

        // Temporarily inset the bounds so the text sits inside the frame, then restore them.
        int ox = method_46426(), oy = method_46427(), ow = method_25368();
        this.method_46421(ox + PAD_X);
        this.method_46419(oy + (method_25364() - 8) / 2);
        this.method_25358(ow - 2 * PAD_X);
        super.method_48579(gfx, mouseX, mouseY, partialTick);
        this.method_46421(ox);
        this.method_46419(oy);
        this.method_25358(ow);
    }
}
