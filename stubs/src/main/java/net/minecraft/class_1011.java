// Stand-in for Minecraft's NativeImage (class_1011): only what this project calls.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    public int method_4307() { return 0; }  // getWidth
    public static class_1011 method_4309(java.io.InputStream arg0) { return null; }  // read
    public int method_4315(int arg0, int arg1) { return 0; }  // getColor
    public int method_4323() { return 0; }  // getHeight
    public void close() { }  // close: frees the image memory; nothing is held here
}
