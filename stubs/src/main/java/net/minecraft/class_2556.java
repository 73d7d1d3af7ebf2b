// Stand-in for Minecraft's MessageType (class_2556): only what this project calls.
package net.minecraft;

public class class_2556 {

    public static class class_7602 {
    }
}
