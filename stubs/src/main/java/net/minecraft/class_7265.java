// Stand-in for Minecraft's ? (class_7265): only what this project calls.
package net.minecraft;

public interface class_7265 {
    default class_243 method_19538() { return null; }  // getPos
    default class_1937 method_37908() { return null; }  // getWorld
}
