// Stand-in for Minecraft's Slot (class_1735): only what this project calls.
package net.minecraft;

public class class_1735 {
    public boolean method_7674(class_1657 player) { return true; }  // canTakeItems: a plain slot lets items be taken
    public class_1799 method_7677() { return null; }  // getStack
    public boolean method_7682() { return false; }  // isEnabled
}
