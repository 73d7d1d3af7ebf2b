// Stand-in for Minecraft's Window (class_1041): only what this project calls.
package net.minecraft;

public class class_1041 {
    public void method_4475() { }  // applyVideoMode
    public int method_4476(int arg0, boolean arg1) { return 0; }  // calculateScaleFactor
    public int method_4480() { return 0; }  // getWidth
    public int method_4486() { return 0; }  // getScaledWidth
    public long method_4490() { return 0L; }  // getHandle
    public double method_4495() { return 0.0; }  // getScaleFactor
    public boolean method_4498() { return false; }  // isFullscreen
    public int method_4502() { return 0; }  // getScaledHeight
    public void method_4505(java.util.Optional arg0) { }  // setVideoMode
    public int method_4507() { return 0; }  // getHeight
    public java.util.Optional method_4511() { return null; }  // getVideoMode
    public class_313 method_20831() { return null; }  // getMonitor
    public void method_36813(int arg0, int arg1) { }  // setWindowedSize
}
