// Stand-in for Minecraft's Element (class_364): only what this project calls.
package net.minecraft;

public interface class_364 {
    default boolean method_16803(int arg0, int arg1, int arg2) { return false; }  // keyReleased
    default void method_25365(boolean arg0) { }  // setFocused
    default boolean method_25370() { return false; }  // isFocused
    default boolean method_25400(char arg0, int arg1) { return false; }  // charTyped
    default boolean method_25401(double arg0, double arg1, double arg2) { return false; }  // mouseScrolled
    default boolean method_25402(double arg0, double arg1, int arg2) { return false; }  // mouseClicked
    default boolean method_25403(double arg0, double arg1, int arg2, double arg3, double arg4) { return false; }  // mouseDragged
    default boolean method_25404(int arg0, int arg1, int arg2) { return false; }  // keyPressed
    default boolean method_25405(double arg0, double arg1) { return false; }  // isMouseOver
    default boolean method_25406(double arg0, double arg1, int arg2) { return false; }  // mouseReleased
}
