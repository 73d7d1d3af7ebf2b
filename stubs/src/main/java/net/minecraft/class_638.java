// Stand-in for Minecraft's ClientWorld (class_638): only what this project calls.
package net.minecraft;

public class class_638 extends class_1937 {
    @Override public boolean method_8608() { return true; }  // isClient

    public class_638(class_5321<class_1937> key) {
        super(key);
    }

    public class_631 method_2935() { return null; }
}
