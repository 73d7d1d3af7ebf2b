// Stand-in for Minecraft's ItemCooldownManager (class_1796): only what this project calls.
package net.minecraft;

public class class_1796 {
    public void method_7906(class_1792 arg0, int arg1) { }  // set
}
