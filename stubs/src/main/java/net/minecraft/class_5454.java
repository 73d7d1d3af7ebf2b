// Stand-in for Minecraft's TeleportTarget (class_5454): only what this project calls.
package net.minecraft;

public class class_5454 {
}
