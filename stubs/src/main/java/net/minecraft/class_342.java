// Stand-in for Minecraft's TextFieldWidget (class_342): only what this project calls.
package net.minecraft;

public class class_342 extends class_339 {
    public void method_1852(String arg0) { }  // setText
    public void method_1858(boolean arg0) { }  // setDrawsBackground
    public void method_1863(java.util.function.Consumer arg0) { }  // setChangedListener
    public boolean method_1885() { return false; }  // isVisible
    public void method_47404(class_2561 arg0) { }  // setPlaceholder
}
