// Stand-in for Minecraft's DataTracker (class_2945): only what this project calls.
package net.minecraft;

public class class_2945 {
    public void method_12778(class_2940 arg0, Object arg1) { }  // set
    public void method_12784(class_2940 arg0, Object arg1) { }  // startTracking
    public Object method_12789(class_2940 arg0) { return null; }  // get
    public static class_2940 method_12791(Class arg0, class_2941 arg1) { return null; }  // registerData
}
