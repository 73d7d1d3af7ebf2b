// Stand-in for Minecraft's Resource (class_3298): only what this project calls.
package net.minecraft;

public class class_3298 {
    public java.io.InputStream method_14482() { return null; }  // getInputStream
    public class_3262 method_45304() { return null; }  // getPack
}
