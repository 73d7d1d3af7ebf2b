// Stand-in for Minecraft's Packet (class_2596): only what this project calls.
package net.minecraft;

public interface class_2596 {
}
