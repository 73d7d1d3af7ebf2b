// Stand-in for Minecraft's EntityArgumentType (class_2186): only what this project calls.
package net.minecraft;

public class class_2186 {
    public static class_2186 method_9305() { return null; }  // player
    public static class_3222 method_9315(com.mojang.brigadier.context.CommandContext arg0, String arg1) { return null; }  // getPlayer
}
