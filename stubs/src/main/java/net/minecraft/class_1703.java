// Stand-in for Minecraft's ScreenHandler (class_1703): only what this project calls.
package net.minecraft;

public abstract class class_1703 {
    public class_2371<class_1735> field_7761 = new class_2371<>();  // slots
    public void method_7593(int arg0, int arg1, class_1713 arg2, class_1657 arg3) { }  // onSlotClick
    public class_1735 method_7611(int arg0) { return field_7761.get(arg0); }  // getSlot
    public void method_7623() { }  // sendContentUpdates
    private class_1799 cursorStack = class_1799.field_8037;
    public void method_34254(class_1799 stack) { cursorStack = stack; }  // setCursorStack
    public class_1799 method_34255() { return cursorStack; }  // getCursorStack
}
