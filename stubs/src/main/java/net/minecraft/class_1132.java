// Stand-in for Minecraft's IntegratedServer (class_1132): only what this project calls.
package net.minecraft;

public class class_1132 extends net.minecraft.server.MinecraftServer {
}
