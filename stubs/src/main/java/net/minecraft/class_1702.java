// Stand-in for Minecraft's HungerManager (class_1702): only what this project calls.
package net.minecraft;

public class class_1702 {
    public float field_7752;  // exhaustion
    public boolean method_7587() { return false; }  // isNotFull
    public void method_7588(class_1657 arg0) { }  // update
}
