// Stand-in for Minecraft's SimpleOption (class_7172): only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public class class_7172<T> {
    private static final class_7172.class_7277<?> EMPTY_TOOLTIP = value -> null;

    public final class_2561 field_38280;  // text
    private final class_7172.class_7277<T> tooltipFactory;
    private final class_7172.class_7303<T> textGetter;
    private final class_7172.class_7178<T> callbacks;
    private final T defaultValue;
    private final Consumer<T> changeCallback;
    private T value;

    public class_7172(String key, class_7172.class_7277<T> tooltipFactory, class_7172.class_7303<T> textGetter,
                      class_7172.class_7178<T> callbacks, T defaultValue, Consumer<T> changeCallback) {
        this.field_38280 = class_2561.method_43471(key);
        this.tooltipFactory = tooltipFactory;
        this.textGetter = textGetter;
        this.callbacks = callbacks;
        this.defaultValue = defaultValue;
        this.changeCallback = changeCallback;
        this.value = defaultValue;
    }

    /** A boolean option shown as ON/OFF. */
    static class_7172<Boolean> ofBoolean(String key, boolean defaultValue) {
        return new class_7172<>(key, method_42399(), (text, value) -> text.method_27661().method_27693(": ").method_10852(value ? class_5244.field_24332 : class_5244.field_24333),
                new class_7173<>(List.of(Boolean.TRUE, Boolean.FALSE)), defaultValue, value -> { });
    }

    public static <T> class_7172.class_7277<T> method_42399() {  // emptyTooltip
        @SuppressWarnings("unchecked")
        class_7172.class_7277<T> empty = (class_7172.class_7277<T>) EMPTY_TOOLTIP;
        return empty;
    }

    public class_339 method_18520(class_315 options, int x, int y, int width) {  // createWidget
        return callbacks.createWidget(this, tooltipFactory, textGetter, x, y, width, v -> { });
    }

    public T method_41753() { return value; }  // getValue

    public void method_41748(T newValue) {  // setValue: a value the callbacks reject falls back to the default
        T validated = callbacks.validate(newValue).orElse(defaultValue);
        if (!Objects.equals(value, validated)) {
            value = validated;
            changeCallback.accept(value);
        }
    }

    class_2561 valueText(T v) {
        return textGetter.toString(field_38280, v);
    }

    public static interface class_7277<T> {  // TooltipFactory
        class_7919 apply(T value);
    }

    public static interface class_7303<T> {  // ValueTextGetter
        class_2561 toString(class_2561 optionText, T value);
    }

    public static interface class_7178<T> {  // Callbacks
        Optional<T> validate(T value);
        class_339 createWidget(class_7172<T> option, class_7277<T> tooltip, class_7303<T> text, int x, int y, int width, Consumer<T> changeCallback);
    }

    /** Callbacks for a fixed list of values, shown as a cycling button. */
    public static class class_7173<T> implements class_7178<T> {  // PotentialValuesBasedCallbacks
        private final List<T> values;

        public class_7173(List<T> values) { this.values = values; }

        @Override
        public Optional<T> validate(T value) { return values.contains(value) ? Optional.of(value) : Optional.empty(); }

        @Override
        public class_339 createWidget(class_7172<T> option, class_7277<T> tooltip, class_7303<T> text, int x, int y, int width, Consumer<T> changeCallback) {
            return new class_5676<>(x, y, width, 20, option.field_38280, values, v -> text.toString(option.field_38280, v),
                    option.method_41753(), (button, v) -> { option.method_41748(v); changeCallback.accept(v); }, tooltip);
        }
    }

    /** Callbacks for a value within min..max, shown as a slider over the span. */
    private abstract static class SliderCallbacks<T> implements class_7178<T> {
        abstract double toSliderProgress(T value);
        abstract T toValue(double progress);

        @Override
        public class_339 createWidget(class_7172<T> option, class_7277<T> tooltip, class_7303<T> text, int x, int y, int width, Consumer<T> changeCallback) {
            return new class_357(x, y, width, 20, option.valueText(option.method_41753()), toSliderProgress(option.method_41753())) {
                @Override
                protected void method_25344() {  // applyValue
                    option.method_41748(toValue(field_22753));
                    changeCallback.accept(option.method_41753());
                }

                @Override
                protected void method_25346() {  // updateMessage
                    method_25355(option.valueText(option.method_41753()));
                }
            };
        }
    }

    public static class class_7174 extends SliderCallbacks<Integer> {  // ValidatingIntSliderCallbacks
        private final int min;
        private final int max;

        public class_7174(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public Optional<Integer> validate(Integer value) {
            return value >= min && value <= max ? Optional.of(value) : Optional.empty();
        }

        @Override
        double toSliderProgress(Integer value) {
            return max == min ? 0.0 : (value - min) / (double) (max - min);
        }

        @Override
        Integer toValue(double progress) {
            return (int) Math.round(min + progress * (max - min));
        }
    }

    public enum class_7177 implements class_7178<Double> {  // DoubleSliderCallbacks
        field_37875;

        private final SliderCallbacks<Double> slider = new SliderCallbacks<>() {
            @Override public Optional<Double> validate(Double value) { return class_7177.this.validate(value); }
            @Override double toSliderProgress(Double value) { return value; }
            @Override Double toValue(double progress) { return progress; }
        };

        @Override
        public Optional<Double> validate(Double value) {
            return value >= 0.0 && value <= 1.0 ? Optional.of(value) : Optional.empty();
        }

        @Override
        public class_339 createWidget(class_7172<Double> option, class_7277<Double> tooltip, class_7303<Double> text, int x, int y, int width, Consumer<Double> changeCallback) {
            return slider.createWidget(option, tooltip, text, x, y, width, changeCallback);
        }
    }
}
