// Stand-in for Minecraft's SoundEvent (class_3414): only what this project calls.
package net.minecraft;

public class class_3414 {
}
