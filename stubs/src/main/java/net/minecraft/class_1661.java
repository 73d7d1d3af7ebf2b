// Stand-in for Minecraft's PlayerInventory (class_1661): only what this project calls.
package net.minecraft;

public class class_1661 implements class_1263 {
    public int field_7545;  // selectedSlot
    public boolean method_7367(int arg0, class_1799 arg1) { return false; }  // insertStack
    public boolean method_7394(class_1799 arg0) { return false; }  // insertStack
}
