// Stand-in for Minecraft's HorseEntity (class_1498): only what this project calls.
package net.minecraft;

public class class_1498 extends class_1308 {
    protected class_1498(class_1299<? extends class_1498> type, class_1937 world) {
        super(type, world);
    }

}
