/*
 * Wraps an existing slider widget so it is drawn with a themed texture, an orange fill and an
 * eased handle, while the wrapped slider keeps owning the value, its message and its apply step.
 * Values pass between the two through the DirectAccess interface when the slider implements it, or
 * through reflection on the slider class otherwise. Mouse input is either forwarded to the wrapped
 * slider or, in deferred mode, computed here, with apply and the release callback run only on
 * release. tick copies position, size and flags onto the slider and reads its message and value
 * back.
 */
package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public class AnimatedSliderWidget extends class_339 {
    // Uses the theme-driven slider texture; see ProminenceTheme.SLIDER
    private static final class_2960 SLIDER_LOCATION = ProminenceTheme.SLIDER;
    /**
     * Duration in milliseconds of the handle's ease toward a new value; see tickAnim.
     */
    private static final long HANDLE_MS = 150;

    private final class_357 wrapped;
    private final Field valueField;
    /**
     * The value the handle is heading to, from 0 to 1; animValue is where it is drawn now, and
     * animStart and animStartTime hold the start of a running ease, with -1 meaning none is
     * running.
     */
    private double currentValue;
    private double animValue;
    private double animStart;
    private long animStartTime = -1;
    private boolean dragging;
    private String stripPrefix = "";
    private final boolean deferUntilRelease;
    private final Runnable onReleaseAction;

    public static AnimatedSliderWidget wrap(class_357 slider) {
        return new AnimatedSliderWidget(slider, false, null);
    }

    public static AnimatedSliderWidget wrap(class_357 slider, boolean deferUntilRelease, Runnable onReleaseAction) {
        return new AnimatedSliderWidget(slider, deferUntilRelease, onReleaseAction);
    }

    private AnimatedSliderWidget(class_357 slider, boolean deferUntilRelease, Runnable onReleaseAction) {
        // Takes position, size and message from the slider being wrapped, so the widget appears
        // exactly where the slider was placed.
        super(slider.method_46426(), slider.method_46427(), slider.method_25368(), slider.method_25364(), slider.method_25369());
        this.wrapped = slider;
        this.deferUntilRelease = deferUntilRelease;
        this.onReleaseAction = onReleaseAction;
        // Copies both state flags: the first picks the orange or gray fill and the text color, and
        // both are checked before a deferred press is accepted.
        this.field_22763 = slider.field_22763;
        this.field_22764 = slider.field_22764;
        if (slider.method_51254() != null) {
            this.method_47400(slider.method_51254());
        }
        // The handle starts at the slider's current value, so there is no ease on the first frame.
        this.valueField = findValueField();
        this.currentValue = readWrappedValue();
        this.animValue = this.currentValue;
    }

    /** Strip a prefix string from the dynamic message before storing it. */
    public void setStripPrefix(String prefix) {
        this.stripPrefix = prefix != null ? prefix : "";
        method_25355(sanitize(wrapped.method_25369()));
    }

    /**
     * Only when the text starts with the prefix is the message replaced by a plain-text copy
     * without it; otherwise the original message, with its styling, is kept.
     */
    private class_2561 sanitize(class_2561 msg) {
        if (stripPrefix.isEmpty()) return msg;
        String txt = msg.getString();
        if (txt.startsWith(stripPrefix)) {
            return class_2561.method_43470(txt.substring(stripPrefix.length()));
        }
        return msg;
    }

    /**
     * Looks first for a field named value on the slider class, and otherwise takes the first
     * non-static double field it declares; returns null if neither exists, which makes reads fall
     * back to 0.5 and writes do nothing.
     */
    private static Field findValueField() {
        try {
            Field f = class_357.class.getDeclaredField("value");
            f.setAccessible(true); return f;
        } catch (NoSuchFieldException e) {
            for (Field f : class_357.class.getDeclaredFields()) {
                if (f.getType() == double.class && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true); return f;
                }
            }
            return null;
        }
    }

    private double readWrappedValue() {
        // A DirectAccess implementer is read without reflection; if reflection fails or found no
        // field, the middle value 0.5 is used.
        if (wrapped instanceof DirectAccess access) return access.prominent$getRaw();
        if (valueField == null) return 0.5;
        try { return valueField.getDouble(wrapped); } catch (Exception e) { return 0.5; }
    }

    /**
     * After each write the slider's message is rebuilt and copied here, sanitized, so the label
     * follows the value while dragging; a failed reflective write is dropped and leaves the label
     * unchanged.
     */
    private void writeWrappedValue(double val) {
        if (wrapped instanceof DirectAccess access) {
            access.prominent$setRaw(val);
            access.prominent$updateMessage();
            method_25355(sanitize(wrapped.method_25369()));
            return;
        }
        if (valueField != null) {
            try {
                valueField.setDouble(wrapped, val);
                Method updateMessageMethod = class_357.class.getDeclaredMethod("updateMessage");
                updateMessageMethod.setAccessible(true);
                updateMessageMethod.invoke(wrapped);
                method_25355(sanitize(wrapped.method_25369()));
            } catch (Exception ignored) {}
        }
    }

    /**
     * Runs the slider's apply step; in deferred mode this is called only on release.
     */
    private void applyWrappedValue() {
        if (wrapped instanceof DirectAccess access) {
            access.prominent$apply();
            return;
        }
        try {
            Method applyValueMethod = class_357.class.getDeclaredMethod("applyValue");
            applyValueMethod.setAccessible(true);
            applyValueMethod.invoke(wrapped);
        } catch (Exception ignored) {}
    }

    @Override
    public void method_48579(class_332 gfx, int mx, int my, float pt) {
        tickAnim();
        class_310 mc = class_310.method_1551();
        boolean lit = this.field_22762 || dragging;
        // Hover or dragging picks the lit texture row: background rows at v 0 or 20, handle rows
        // at v 40 or 60.
        int bgY = (lit ? 1 : 0) * 20;

        // Background — nine-sliced from the 200px slider texture
        gfx.method_49697(SLIDER_LOCATION, method_46426(), method_46427(), method_25368(), method_25364(),
                20, 4, 200, 20, 0, bgY);

        // Fill behind handle
        int vw = method_25368() - 8;
        // The handle is 8 pixels wide and travels over width minus 8; for width 200 and animValue
        // 0.5, vw is 192 and hx is x plus 96, centering the handle at x plus 100.
        int hx = method_46426() + (vw > 0 ? (int)Math.round(animValue * vw) : 0);
        // The fill runs from 2 pixels in to the handle's center, so it ends under the handle.
        int fillEnd = hx + 4;
        int fillStart = method_46426() + 2;
        if (fillEnd > fillStart) {
            int y = method_46427();
            if (this.field_22763) {
                gfx.method_25294(fillStart, y + 6, fillEnd, y + 7, 0xFFFFAD29);  // #FFFFAD29
                gfx.method_25294(fillStart, y + 7, fillEnd, y + 11, 0xFFF9A31B); // #FFF9A31B
                gfx.method_25294(fillStart, y + 11, fillEnd, y + 14, 0xFFB85A0A);// #FFB85A0A
            } else {
                gfx.method_25294(fillStart, y + 6, fillEnd, y + 14, 0xFF4A4852); // gray bar
            }
        }

        // Handle
        int hY = (lit ? 3 : 2) * 20;
        gfx.method_49697(SLIDER_LOCATION, hx, method_46427(), 8, method_25364(), 20, 4, 200, 20, 0, hY);

        // Text
        int col = this.field_22763 ? 0xFFFFFF : 0x7A7684;
        // Widget alpha from 0 to 1 is scaled to 0 to 255, rounded up, and placed in the top byte
        // of the text color.
        int alpha = class_3532.method_15386(this.field_22765 * 255.0F);
        this.method_49604(gfx, mc.field_1772, 2, col | alpha << 24);
    }

    /**
     * Snaps to the target while dragging; otherwise eases out cubically, e = 1 - (1 - t)^3 with t
     * as elapsed time over 150 ms, so at 75 ms t is 0.5 and 87.5 percent of the distance is
     * covered. Differences under 0.0001 count as arrived and clear the timer.
     */
    private void tickAnim() {
        double target = currentValue;
        if (dragging) {
            animValue = target;
        } else if (Math.abs(target - animValue) > 0.0001) {
            // The ease starts on the first frame the target differs, from wherever the handle is
            // drawn at that moment.
            if (animStartTime < 0) { animStartTime = now(); animStart = animValue; }
            long elapsed = now() - animStartTime;
            float t = class_3532.method_15363(elapsed / (float) HANDLE_MS, 0f, 1f);
            float e = 1f - (float) Math.pow(1 - t, 3);
            animValue = animStart + (target - animStart) * e;
            if (t >= 1f) { animValue = target; animStartTime = -1; }
        } else { animStartTime = -1; }
    }

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // In deferred mode the wrapped slider gets no mouse events; the click must be inside the
        // bounds with both flags set, and the value is written to the slider at once but not
        // applied.
        if (deferUntilRelease) {
            if (this.field_22763 && this.field_22764 && mx >= method_46426() && mx <= method_46426() + method_25368() && my >= method_46427() && my <= method_46427() + method_25364()) {
                dragging = true;
                animStartTime = now(); animStart = animValue;
                currentValue = computeValue(mx);
                animValue = currentValue;
                writeWrappedValue(currentValue);
                return true;
            }
            return false;
        }
        // Otherwise the wrapped slider decides whether the click hits and sets its own value; this
        // widget only tracks it for drawing, and tick reads the slider's value back once dragging
        // ends.
        if (wrapped.method_25402(mx, my, btn)) {
            dragging = true; animStartTime = now(); animStart = animValue;
            currentValue = computeValue(mx);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mx, double my, int btn) {
        if (deferUntilRelease) {
            if (dragging) {
                dragging = false;
                currentValue = computeValue(mx);
                animValue = currentValue;
                writeWrappedValue(currentValue);
                // Write, then apply, then the callback, so the callback runs after the slider has
                // applied the final value.
                applyWrappedValue();
                if (onReleaseAction != null) onReleaseAction.run();
                return true;
            }
            return false;
        }
        if (wrapped.method_25406(mx, my, btn)) {
            dragging = false;
            currentValue = computeValue(mx);
            // After a forwarded release the handle eases from its drawn position to the release
            // point.
            animStartTime = now(); animStart = animValue;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mx, double my, int btn, double dx, double dy) {
        if (deferUntilRelease) {
            if (dragging) {
                currentValue = computeValue(mx);
                animValue = currentValue;
                writeWrappedValue(currentValue);
                return true;
            }
            return false;
        }
        if (wrapped.method_25403(mx, my, btn, dx, dy)) {
            dragging = true; currentValue = computeValue(mx); animValue = currentValue;
            return true;
        }
        return false;
    }

    /**
     * Maps the mouse to 0..1 using the handle center: for x 0 and width 200, mouse at 100 gives
     * (100 - 4) / 192 = 0.5; positions outside clamp to 0 or 1, and widths of 8 or less give 0.5.
     */
    private double computeValue(double mouseX) {
        int vw = method_25368() - 8;
        if (vw <= 0) return 0.5;
        return class_3532.method_15350((mouseX - (method_46426() + 4)) / vw, 0.0, 1.0);
    }

    @Override
    public boolean method_25404(int key, int sc, int mod) {
        if (wrapped.method_25404(key, sc, mod)) {
            // A key the slider handled has changed its value, so it is read back and the handle
            // eases to it.
            currentValue = readWrappedValue(); animStartTime = now(); animStart = animValue;
            return true;
        }
        return false;
    }

    @Override public boolean method_16803(int key, int sc, int mod) { return wrapped.method_16803(key, sc, mod); }

    // Keep the wrapped slider in sync with this widget
    @Override public void method_25365(boolean f) { super.method_25365(f); wrapped.method_25365(f); }
    @Override public void method_46421(int x) { super.method_46421(x); wrapped.method_46421(x); }
    @Override public void method_46419(int y) { super.method_46419(y); wrapped.method_46419(y); }
    @Override public void method_25358(int w) { super.method_25358(w); wrapped.method_25358(w); }
    /**
     * Narration comes from the wrapped slider.
     */
    @Override protected void method_47399(class_6382 b) { wrapped.method_47399(b); }

    /** Copies position, size and state onto the wrapped slider and refreshes the message and value. */
    public void tick() {
        wrapped.method_46421(this.method_46426());
        wrapped.method_46419(this.method_46427());
        wrapped.method_25358(this.method_25368());
        wrapped.field_22763 = this.field_22763;
        wrapped.field_22764 = this.field_22764;
        this.method_25355(sanitize(wrapped.method_25369()));
        // While dragging, the value here leads the slider's, so it is not overwritten by a read.
        if (!dragging) currentValue = readWrappedValue();
    }

    private static long now() { return System.currentTimeMillis(); }

    @Environment(EnvType.CLIENT)
    public interface DirectAccess {
        double prominent$getRaw();
        void prominent$setRaw(double value);
        void prominent$updateMessage();
        void prominent$apply();
    }
}
