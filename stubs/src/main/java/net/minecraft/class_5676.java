// Stand-in for Minecraft's CyclingButtonWidget (class_5676): only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_4264 {
    private final class_2561 optionText;
    private final class_5676.class_5680<T> field_27966;  // values
    private final Function<T, class_2561> field_27967;  // valueToText
    private final class_5676.class_5678<T> field_27969;  // callback
    private final class_7172.class_7277<T> field_27970;  // tooltipFactory
    private T value;
    private int index;

    class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, Function<T, class_2561> valueToText,
               T value, class_5676.class_5678<T> callback, class_7172.class_7277<T> tooltipFactory) {
        super(x, y, width, height, valueToText.apply(value));
        this.optionText = optionText;
        this.field_27966 = () -> values;
        this.field_27967 = valueToText;
        this.field_27969 = callback;
        this.field_27970 = tooltipFactory;
        this.value = value;
        this.index = Math.max(0, values.indexOf(value));
        method_47400(tooltipFactory.apply(value));
    }

    @Override
    public void method_25306() {  // onPress: next value (previous with Shift)
        List<T> values = field_27966.method_32626();
        index = Math.floorMod(index + (class_437.method_25442() ? -1 : 1), values.size());
        value = values.get(index);
        method_25355(field_27967.apply(value));
        method_47400(field_27970.apply(value));
        field_27969.onValueChange(this, value);
    }

    public T method_32603() { return value; }  // getValue

    public static interface class_5678<T> {  // UpdateCallback
        void onValueChange(class_5676<T> button, T value);
    }

    public static interface class_5680<T> {  // Values
        List<T> method_32626();  // getCurrent
    }
}
