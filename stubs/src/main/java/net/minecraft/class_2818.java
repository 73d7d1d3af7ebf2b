// Stand-in for Minecraft's WorldChunk (class_2818): only what this project calls.
package net.minecraft;

public class class_2818 extends class_2791 {
    public int method_31607() { return -64; }  // getBottomY
}
