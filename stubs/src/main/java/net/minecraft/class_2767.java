// Stand-in for Minecraft's PlaySoundS2CPacket (class_2767): only what this project calls.
package net.minecraft;

public class class_2767 {
}
