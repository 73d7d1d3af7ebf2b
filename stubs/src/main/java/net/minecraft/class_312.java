// Stand-in for Minecraft's Mouse (class_312): only what this project calls.
package net.minecraft;

public class class_312 {
    public double field_1787;  // cursorDeltaY
    public double field_1789;  // cursorDeltaX
    public double method_1604() { return 0.0; }  // getY
    public void method_1606() { }  // updateMouse
}
