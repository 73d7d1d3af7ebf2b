// Stand-in for Minecraft's ? (class_5462): only what this project calls.
package net.minecraft;

public class class_5462 {
}
