// Stand-in for Minecraft's MovingSoundInstance (class_1101): only what this project calls.
package net.minecraft;

public abstract class class_1101 extends class_1102 implements class_1117 {
    public void method_24876() { }  // setDone
}
