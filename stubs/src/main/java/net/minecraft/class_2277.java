// Stand-in for Minecraft's Vec3ArgumentType (class_2277): only what this project calls.
package net.minecraft;

public class class_2277 {
    public static class_2277 method_9735(boolean arg0) { return null; }  // vec3
    public static class_243 method_9736(com.mojang.brigadier.context.CommandContext arg0, String arg1) { return null; }  // getVec3
}
