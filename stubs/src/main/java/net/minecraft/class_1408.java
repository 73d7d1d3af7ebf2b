// Stand-in for Minecraft's EntityNavigation (class_1408): only what this project calls.
package net.minecraft;

public class class_1408 {
    public void method_6340() { }  // stop
}
