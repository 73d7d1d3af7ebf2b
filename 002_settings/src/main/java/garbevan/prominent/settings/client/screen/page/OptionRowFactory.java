/*
 * Builds the 20-pixel-high widgets that settings pages place in rows: StoneButton toggles and
 * integer steppers, plain action buttons, and sliders handed to AnimatedSliderWidget.wrap. Each
 * builder is bound to a setting through small getter and setter interfaces rather than fields. The
 * getter is read when the widget is built and, for buttons, again on every click. New values go
 * out only through the setter. Label arguments feed attachTooltipIfPresent, which adds a tooltip
 * only when a key formed from the label passes class_1074.method_4663. Sliders keep a raw 0–1
 * position and map it to the setting's range and step through one rescale function, used both for
 * the shown message and for the value sent to the setter.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.screen.widget.AnimatedSliderWidget;
import garbevan.prominent.settings.client.screen.widget.StoneButton;

import java.util.function.DoubleUnaryOperator;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_7919;

/**
 * Factory for creating uniform settings rows (toggle, step, slider, action).
 * Handles tooltip attachment.
 */
@Environment(EnvType.CLIENT)
public final class OptionRowFactory {

    /**
     * Holds static builders only, so it is never instantiated.
     */
    private OptionRowFactory() {}

    private static class_2561 onOffLabel(boolean on) {
        // Used for both the initial text and the post-click text, so the button always shows one
        // of these two constants.
        return on ? class_5244.field_24332 : class_5244.field_24333;
    }

    // ---------------------------------------------------------------------------
    // Argument single-function interfaces
    // ---------------------------------------------------------------------------

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface BoolGetter {
        /**
         * The getter and setter pairs let a row bind to a config field, a cached page field or an
         * external compat call alike.
         */
        boolean get();
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface BoolSetter {
        void set(boolean value);
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface IntGetter {
        int get();
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface IntSetter {
        void set(int value);
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface DoubleGetter {
        double get();
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface DoubleSetter {
        void set(double value);
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface StringGetter {
        String get();
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface StringSetter {
        void set(String value);
    }

    // ---------------------------------------------------------------------------
    // Toggle Row
    // ---------------------------------------------------------------------------

    /**
     * Creates a toggle button (ON/OFF) for a boolean setting.
     */
    public static class_4185 createToggle(int x, int y, int width, class_2561 label, BoolGetter getter, BoolSetter setter) {
        // The starting text reflects the value at build time; the click handler below never relies
        // on it.
        class_4185 btn = new StoneButton(x, y, width, 20, onOffLabel(getter.get()), b -> {
            // The getter is re-read on every click instead of caching a flag, so a value changed
            // elsewhere since the row was built is flipped from its real current state.
            boolean val = !getter.get();
            setter.set(val);
            b.method_25355(onOffLabel(val)); // live toggle update
        });
        // The label is not drawn on the button, which shows only the on/off text; it serves solely
        // as the tooltip source.
        attachTooltipIfPresent(btn, label);
        return btn;
    }

    // ---------------------------------------------------------------------------
    // Number Cycle Row
    // ---------------------------------------------------------------------------

    /**
     * Creates a number step button that cycles through integer values.
     */
    public static class_4185 createStep(int x, int y, int width, class_2561 label, IntGetter getter, IntSetter setter,
            int min, int max) {
        // The default formatter shows the bare decimal number, for example 3 becomes "3".
        return createStep(x, y, width, label, getter, setter, min, max, v -> class_2561.method_43470(String.valueOf(v)));
    }

    /**
     * Creates a number step button with a custom display formatter.
     */
    public static class_4185 createStep(int x, int y, int width, class_2561 label, IntGetter getter, IntSetter setter,
            int min, int max, Function<Integer, class_2561> displayFunc) {
        // The clamp affects only the first text shown; with min 1, max 4 and a stored 7, the
        // button starts by showing 4.
        int current = Math.max(min, Math.min(max, getter.get()));
        class_4185 btn = new StoneButton(x, y, width, 20, displayFunc.apply(current),
                b -> {
                    // The click reads the unclamped value and wraps at both ends: with min 1 and
                    // max 4, 4 steps to 1, and any value at or above max, such as 7, also goes to
                    // 1.
                    int val = getter.get();
                    // While class_437.method_25442() returns true the step goes down instead, so 1
                    // wraps to 4 in the example above.
                    if (class_437.method_25442()) {
                        val = (val <= min) ? max : val - 1;
                    } else {
                        val = (val >= max) ? min : val + 1;
                    }
                    setter.set(val);
                    b.method_25355(displayFunc.apply(val)); // live step update
                });
        attachTooltipIfPresent(btn, label);
        return btn;
    }

    // ---------------------------------------------------------------------------
    // Action Button
    // ---------------------------------------------------------------------------

    /**
     * Creates a standard action button.
     */
    public static class_4185 createAction(int x, int y, int width, class_2561 label, Runnable action) {
        // Here the label is both the button text and the tooltip source.
        class_4185 btn = new StoneButton(x, y, width, 20, label,
                b -> action.run());
        attachTooltipIfPresent(btn, label);
        return btn;
    }

    // ---------------------------------------------------------------------------
    // Slider
    // ---------------------------------------------------------------------------

    @Environment(EnvType.CLIENT)
    private static class RowSlider extends class_357
            implements AnimatedSliderWidget.DirectAccess {

        /**
         * Keeps the three callbacks; the raw 0–1 position itself lives in the inherited
         * field_22753.
         */
        private final Function<Double, class_2561> messageProvider;
        private final DoubleUnaryOperator rescale;
        private final DoubleSetter setter;

        RowSlider(int x, int y, int width, class_2561 message, double initialValue,
                  Function<Double, class_2561> messageProvider, DoubleUnaryOperator rescale, DoubleSetter setter) {
            super(x, y, width, 20, message, initialValue);
            this.messageProvider = messageProvider;
            this.rescale          = rescale;
            this.setter           = setter;
        }

        @Override
        protected void method_25346() {
            // The message is built from the rescaled, step-snapped value, so it matches exactly
            // what method_25344 hands to the setter.
            method_25355(messageProvider.apply(rescale.applyAsDouble(field_22753)));
        }

        @Override
        protected void method_25344() {
            // The setter receives the value in setting units after snapping, never the raw
            // fraction.
            setter.set(rescale.applyAsDouble(field_22753));
        }

        // DirectAccess
        @Override
        public double prominent$getRaw() {
            // The DirectAccess methods expose the raw position and both hooks to code that holds
            // the slider only through that interface.
            return field_22753;
        }

        @Override
        public void prominent$setRaw(double value) {
            // Writing the raw value neither refreshes the message nor calls the setter;
            // prominent$updateMessage and prominent$apply must follow when those effects are
            // wanted.
            this.field_22753 = value;
        }

        @Override
        public void prominent$updateMessage() {
            method_25346();
        }

        @Override
        public void prominent$apply() {
            method_25344();
        }
    }

    /**
     * Creates a styled slider widget for a double valued setting.
     */
    public static class_339 createSlider(int x, int y, int width, DoubleGetter getter, DoubleSetter setter,
            double min, double max, double step, Function<Double, class_2561> messageProvider,
            boolean deferUntilRelease, Runnable onRelease) {
        // The current value is normalised into the raw position, so max must differ from min, and
        // values outside the range are not clamped here; with min 0.1, max 3.0 and a current 1.0,
        // the raw value is 0.9 / 2.9 ≈ 0.310.
        double currentVal = getter.get();
        double initialValue = (currentVal - min) / (max - min);
        DoubleUnaryOperator rescale = raw -> {
            double val = min + raw * (max - min);
            // A positive step snaps to the nearest multiple of step: with min 0.1, max 3.0 and
            // step 0.05, raw 0.3 gives 0.97, and round(19.4) = 19 gives 0.95. A step of zero or
            // less leaves the value continuous.
            return step > 0 ? Math.round(val / step) * step : val;
        };
        // The initial message uses the stored value as it is, before any snapping.
        class_357 slider = new RowSlider(x, y, width, messageProvider.apply(currentVal), initialValue,
                messageProvider, rescale, setter);
        // deferUntilRelease and onRelease are passed to wrap unchanged, and its result is returned
        // as the row widget.
        return AnimatedSliderWidget.wrap(slider, deferUntilRelease, onRelease);
    }

    /**
     * Instantly applied slider overload.
     */
    public static class_339 createSlider(int x, int y, int width, DoubleGetter getter, DoubleSetter setter,
            double min, double max, double step, Function<Double, class_2561> messageProvider) {
        // This variant passes false and a null release callback to the full overload.
        return createSlider(x, y, width, getter, setter, min, max, step, messageProvider, false, null);
    }

    // ---------------------------------------------------------------------------
    // Tooltip helper
    // ---------------------------------------------------------------------------

    public static void attachTooltipIfPresent(class_339 widget, class_2561 label) {
        // A null label simply gets no tooltip.
        if (label == null) return;
        // Only labels whose content is a class_2588 yield a key; any other content type gets no
        // tooltip.
        if (label.method_10851() instanceof class_2588 tc) {
            String tooltipKey = tc.method_11022() + ".tooltip";
            // For a label built from "options.prominent_settings.menu_transitions", the key
            // checked is "options.prominent_settings.menu_transitions.tooltip", and the tooltip
            // shows that key's text.
            if (class_1074.method_4663(tooltipKey)) {
                widget.method_47400(
                        class_7919.method_47407(class_2561.method_43471(tooltipKey)));
            }
        }
    }
}
