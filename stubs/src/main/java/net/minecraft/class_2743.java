// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743): only what this project calls.
package net.minecraft;

public class class_2743 {
}
