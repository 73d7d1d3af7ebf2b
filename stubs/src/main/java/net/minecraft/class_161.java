// Stand-in for Minecraft's Advancement (class_161): only what this project calls.
package net.minecraft;

public class class_161 {
}
