// Stand-in for Minecraft's ClientChunkManager (class_631): only what this project calls.
package net.minecraft;

public class class_631 extends class_2802 {
}
