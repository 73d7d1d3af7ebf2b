// Stand-in for Minecraft's StatusEffect (class_1291): only what this project calls.
package net.minecraft;

public class class_1291 {
    public boolean method_5552(int arg0, int arg1) { return false; }  // canApplyUpdateEffect
    public void method_5555(class_1309 arg0, class_5131 arg1, int arg2) { }  // onApplied
    public void method_5562(class_1309 arg0, class_5131 arg1, int arg2) { }  // onRemoved
}
