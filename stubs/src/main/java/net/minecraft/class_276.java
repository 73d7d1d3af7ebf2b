// Stand-in for Minecraft's Framebuffer (class_276): only what this project calls.
package net.minecraft;

public class class_276 {
    public int field_1481;  // textureHeight
    public int field_1482;  // textureWidth
    public void method_1230(boolean arg0) { }  // clear
    public void method_1234(int arg0, int arg1, boolean arg2) { }  // resize
    public void method_1235(boolean arg0) { }  // beginWrite
    public void method_1236(float arg0, float arg1, float arg2, float arg3) { }  // setClearColor
    public void method_1238() { }  // delete
    public int method_30277() { return 0; }  // getColorAttachment
}
