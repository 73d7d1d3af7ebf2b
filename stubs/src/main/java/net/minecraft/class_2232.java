// Stand-in for Minecraft's IdentifierArgumentType (class_2232): only what this project calls.
package net.minecraft;

public class class_2232 {
    public static class_2232 method_9441() { return null; }  // identifier
    public static class_2960 method_9443(com.mojang.brigadier.context.CommandContext arg0, String arg1) { return null; }  // getIdentifier
}
