// Stand-in for Minecraft's SliderWidget (class_357): only what this project calls.
package net.minecraft;

public abstract class class_357 extends class_339 {
    public double field_22753;  // value
    public void method_25344() { }  // applyValue
    public void method_25346() { }  // updateMessage
}
