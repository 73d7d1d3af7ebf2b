// Stand-in for Minecraft's SimpleFramebuffer (class_6367): only what this project calls.
package net.minecraft;

public class class_6367 extends class_276 {
}
