// Stand-in for Minecraft's BeaconBlockEntity (class_2580): only what this project calls.
package net.minecraft;

public class class_2580 extends class_2586 {
    public void method_16896(class_1937 arg0, class_2338 arg1, class_2680 arg2, class_2580 arg3) { }  // tick
}
