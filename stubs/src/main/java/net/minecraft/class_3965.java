// Stand-in for Minecraft's BlockHitResult (class_3965): only what this project calls.
package net.minecraft;

public class class_3965 {
    public class_2338 method_17777() { return null; }  // getBlockPos
}
