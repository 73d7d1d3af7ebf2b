/*
 * Draws a themed button in place of another widget held in base and passes pointer, key and focus
 * input on to it, so base's own handlers do the work. syncBase copies this wrapper's position,
 * width and two state fields onto base before each render and press. The wrapper's values are
 * therefore the ones base sees; the constructor copies them the other way once. Each render also
 * re-reads base's message, minus stripPrefix, and its tooltip.
 */
package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/**
 * Wraps another widget and draws it as a themed button with a centered label, forwarding
 * input to the wrapped widget. A given prefix is removed from the wrapped widget's message.
 */
@Environment(EnvType.CLIENT)
public class ValueRowWidget extends class_339 {

    private final class_339 base;
    /**
     * Removed from the start of base's message when present; for example, "Volume: " turns
     * "Volume: 50%" into "50%". An empty prefix leaves the message unchanged.
     */
    private final String stripPrefix;

    public ValueRowWidget(int x, int y, int width, int height, class_339 base, String stripPrefix) {
        super(x, y, width, height, base.method_25369());
        this.base = base;
        this.stripPrefix = stripPrefix;
        // Start from the wrapped widget's state and tooltip.
        this.field_22763 = base.field_22763;
        this.field_22764 = base.field_22764;
        if (base.method_51254() != null) {
            this.method_47400(base.method_51254());
        }
    }

    /**
     * Works on the message's plain string, so a stripped result loses any styling, while an
     * unmatched message keeps it.
     */
    private class_2561 displayMessage() {
        String full = this.base.method_25369().getString();
        if (!this.stripPrefix.isEmpty() && full.startsWith(this.stripPrefix)) {
            return class_2561.method_43470(full.substring(this.stripPrefix.length()));
        }
        return this.base.method_25369();
    }

    private void syncBase() {
        this.base.method_48229(this.method_46426(), this.method_46427());
        this.base.method_25358(this.method_25368());
        // Mirror the wrapper's position, width and state onto the wrapped widget before it is used.
        this.base.field_22763 = this.field_22763;
        this.base.field_22764 = this.field_22764;
    }

    @Override
    public void method_48579(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        this.syncBase();
        this.method_25355(this.displayMessage());
        // Reflect tooltip assignments made after wrapping.
        this.method_47400(this.base.method_51254());
        ProminenceTheme.drawVanillaButton(gfx, this.method_46426(), this.method_46427(), this.method_25368(),
                this.method_25364(), this.field_22763, this.field_22762);
        // Uses grey when field_22763 is false; OR-ing 0xFF000000 makes the color fully opaque.
        int color = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        this.method_49604(gfx, class_310.method_1551().field_1772, 2, color | 0xFF000000);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.syncBase();
        return this.base.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release, drag, scroll and key events go to base without syncBase, so base uses the
        // position copied at the last render or press.
        return this.base.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return this.base.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return this.base.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return this.base.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return this.base.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25365(boolean focused) {
        // Focus is set on both, so the wrapper and base report the same focus.
        super.method_25365(focused);
        this.base.method_25365(focused);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
