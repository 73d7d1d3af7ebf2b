// Stand-in for Minecraft's SoundManager (class_1144): only what this project calls.
package net.minecraft;

public class class_1144 {
    public void method_4870(class_1113 arg0) { }  // stop
    public void method_4873(class_1113 arg0) { }  // play
    public void method_4875(class_2960 arg0, class_3419 arg1) { }  // stopSounds
    public boolean method_4877(class_1113 arg0) { return false; }  // isPlaying
}
