/*
 * Draws a themed button background with one icon texture centered on it instead of a text label;
 * the narration text and press action go to the parent class unchanged.
 */
package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class IconButton extends StoneButton {
	private final class_2960 icon;
	private final int iconSize;

	public IconButton(int x, int y, int width, int height, class_2960 icon, int iconSize, class_2561 narration, class_4185.class_4241 onPress) {
		super(x, y, width, height, narration, onPress);
		this.icon = icon;
		this.iconSize = iconSize;
	}

	@Override
	public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		ProminenceTheme.drawVanillaButton(context, this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364(),
				this.field_22763, this.field_22762);
		// An inactive button tints the icon to 60 percent brightness; the color is reset to white
		// afterward so later drawing is not tinted.
		if (!this.field_22763) context.method_51422(0.6F, 0.6F, 0.6F, 1.0F);
		// Centering example: width 20 and iconSize 16 put the icon 2 pixels in; the whole texture
		// is drawn at iconSize by iconSize.
		context.method_25290(this.icon,
				this.method_46426() + (this.method_25368() - this.iconSize) / 2,
				this.method_46427() + (this.method_25364() - this.iconSize) / 2,
				0.0F, 0.0F, this.iconSize, this.iconSize, this.iconSize, this.iconSize);
		context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
