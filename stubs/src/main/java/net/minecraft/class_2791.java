// Stand-in for Minecraft's Chunk (class_2791): only what this project calls.
package net.minecraft;

public abstract class class_2791 {
    public class_1923 method_12004() { return null; }  // getPos
    public class_2826[] method_12006() { return null; }  // getSectionArray
}
