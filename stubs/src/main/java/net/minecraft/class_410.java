// Stand-in for Minecraft's ConfirmScreen (class_410): only what this project calls.
package net.minecraft;

import java.util.function.Consumer;

public class class_410 extends class_437 {
    private final class_2561 message;
    protected final Consumer<Boolean> callback;  // a fastutil BooleanConsumer in the game

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void method_25426() {  // init: Yes and No buttons answer the callback
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.yes"), button -> callback.accept(true))
                .method_46434(field_22789 / 2 - 155, field_22790 / 6 + 96, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.no"), button -> callback.accept(false))
                .method_46434(field_22789 / 2 + 5, field_22790 / 6 + 96, 150, 20).method_46431());
    }

    @Override
    public void method_25419() {  // close: Esc answers no
        callback.accept(false);
    }
}
