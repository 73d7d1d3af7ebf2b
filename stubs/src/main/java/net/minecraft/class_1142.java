// Stand-in for Minecraft's MusicTracker (class_1142): only what this project calls.
package net.minecraft;

public class class_1142 {
    public void method_4859() { }  // stop
}
