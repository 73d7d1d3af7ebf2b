// Stand-in for Minecraft's ChunkSection (class_2826): only what this project calls.
package net.minecraft;

public class class_2826 {
    public class_2680 method_12254(int arg0, int arg1, int arg2) { return null; }  // getBlockState
    public class_2841<class_2680> method_12265() { return new class_2841<>(); }  // getBlockStateContainer
    public boolean method_38292() { return false; }  // isEmpty
}
