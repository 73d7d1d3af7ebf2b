// Stand-in for Minecraft's ThreadExecutor (class_1255): only what this project calls.
package net.minecraft;

public abstract class class_1255 {
    public void method_18858(Runnable arg0) { }
}
