// Stand-in for Minecraft's MovingSoundInstance (class_1101): only what this project calls.
package net.minecraft;

public abstract class class_1101 extends class_1102 implements class_1117 {
    protected class_1101(class_3414 sound, class_3419 category, class_5819 random) {
        super(sound, category, random);
    }

    public void method_24876() { }  // setDone
}
