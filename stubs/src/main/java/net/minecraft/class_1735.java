// Stand-in for Minecraft's Slot (class_1735): only what this project calls.
package net.minecraft;

public class class_1735 {
    private final class_1263 inventory;
    private final int index;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
    }

    public boolean method_7674(class_1657 player) { return true; }  // canTakeItems: a plain slot lets items be taken
    public class_1799 method_7677() { return inventory.method_5438(index); }  // getStack: its inventory's stack at its index
    public void method_7673(class_1799 stack) { inventory.method_5447(index, stack); }  // setStack
    public boolean method_7682() { return false; }  // isEnabled
}
