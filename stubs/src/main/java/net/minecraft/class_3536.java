// Stand-in for Minecraft's ? (class_3536): only what this project calls.
package net.minecraft;

public class class_3536 {
}
