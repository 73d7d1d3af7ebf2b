// Stand-in for Minecraft's PositionedSoundInstance (class_1109): only what this project calls.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, class_5819 random) {
        super(sound, category, random);
    }

    public static class_1109 method_47978(class_6880 arg0, float arg1) { return null; }  // master
}
