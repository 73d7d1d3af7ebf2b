// Stand-in for Minecraft's HandledScreen (class_465): only what this project calls.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    protected final T handler;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public class_1735 field_2787;  // focusedSlot
    public void method_2383(class_1735 arg0, int arg1, int arg2, class_1713 arg3) { }  // onMouseClick
}
