// Stand-in for Minecraft's OptionsScreen (class_429): only what this project calls.
package net.minecraft;

public class class_429 extends class_437 {
    private final class_437 field_2501;  // parent
    private final class_315 settings;

    public class_429(class_437 parent, class_315 settings) {
        super(class_2561.method_43471("options.title"));
        this.field_2501 = parent;
        this.settings = settings;
    }

    @Override
    protected void method_25426() {  // init: the option buttons (the Done one here)
        method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 / 6 + 168, 200, 20).method_46431());
    }

    @Override
    public void method_25419() {  // close: back to the parent
        field_22787.method_1507(field_2501);
    }
}
