// Stand-in for Minecraft's ButtonWidget (class_4185): only what this project calls.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_4264 {
    protected static final class_4185.class_7841 field_40754 = textSupplier -> textSupplier.get();  // DEFAULT_NARRATION_SUPPLIER
    protected final class_4185.class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_4185.class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25306() {  // onPress
        onPress.method_25306(this);
    }

    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) {  // builder
        return new class_7840(message, onPress);
    }

    public static interface class_4241 {  // PressAction
        void method_25306(class_4185 button);  // onPress
    }

    public static class class_7840 {  // Builder
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        private int x, y, width = 150, height = 20;

        public class_7840(class_2561 message, class_4185.class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_4185 method_46431() {  // build
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }

        public class_4185.class_7840 method_46434(int x, int y, int width, int height) {  // dimensions
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }
    }

    public static interface class_7841 {  // NarrationSupplier
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }
}
