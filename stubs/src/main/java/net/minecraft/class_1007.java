// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): only what this project calls.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public void method_4213(class_742 arg0, class_2561 arg1, class_4587 arg2, class_4597 arg3, int arg4) { }
}
