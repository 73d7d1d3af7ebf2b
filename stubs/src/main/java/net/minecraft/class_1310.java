// Stand-in for Minecraft's EntityGroup (class_1310): only what this project calls.
package net.minecraft;

public class class_1310 {
    public static class_1310 field_6289;  // UNDEAD
}
