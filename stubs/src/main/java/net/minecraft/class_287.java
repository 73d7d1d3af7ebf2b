// Stand-in for Minecraft's BufferBuilder (class_287): only what this project calls.
package net.minecraft;

public class class_287 implements class_4588 {
    public class_287.class_7433 method_1326() { return null; }  // end
    public void method_1328(class_293.class_5596 arg0, class_293 arg1) { }  // begin

    public static class class_7433 {
    }
}
