package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;

/**
 * A vanilla-Minecraft-style button: the shaded button slot drawn by
 * {@link ProminenceTheme#drawVanillaButton} with Minecraft's font.
 */
@Environment(EnvType.CLIENT)
public class StoneButton extends class_4185 {

    public StoneButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
    }

    @Override
    public void method_48579(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        // Shaded button slot from the shared drawer.
        ProminenceTheme.drawVanillaButton(gfx, method_46426(), method_46427(), method_25368(), method_25364(),
                this.field_22763, this.field_22762);

        // Minecraft font, dimmed when inactive.
        int fg = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        this.method_48589(gfx, class_310.method_1551().field_1772, fg | class_3532.method_15386(this.field_22765 * 255.0F) << 24);
    }
}
