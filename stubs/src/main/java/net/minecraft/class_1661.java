// Stand-in for Minecraft's PlayerInventory (class_1661): only what this project calls.
package net.minecraft;

public class class_1661 implements class_1263 {
    private final class_1799[] main = new class_1799[41];
    public final class_1657 field_7546;  // player

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    @Override public int method_5439() { return main.length; }  // size
    @Override public class_1799 method_5438(int slot) { return main[slot]; }  // getStack
    @Override public void method_5447(int slot, class_1799 stack) { main[slot] = stack; }  // setStack
    @Override public class_1799 method_5434(int slot, int amount) {  // removeStack
        class_1799 stack = main[slot];
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stack.method_7972();
        taken.method_7939(Math.min(amount, stack.method_7947()));
        stack.method_7934(taken.method_7947());
        return taken;
    }
    public class_1799 getMainHandStack() { return main[field_7545]; }
    public void method_7381() {  // updateItems: each stack's inventory tick, once a player tick
        for (int i = 0; i < main.length; i++) {
            if (!main[i].method_7960()) main[i].method_7909().method_7888(main[i], field_7546.method_37908(), field_7546, i, i == field_7545);
        }
    }

    public int field_7545;  // selectedSlot
    public boolean method_7367(int arg0, class_1799 arg1) {  // insertStack
        if (arg1.method_7960()) return false;
        if (arg0 < 0) return method_7394(arg1);
        if (!main[arg0].method_7960()) return false;
        main[arg0] = arg1.method_7972();
        arg1.method_7939(0);
        return true;
    }
    public boolean method_7394(class_1799 arg0) {  // insertStack
        for (int i = 0; i < 36; i++) if (method_7367(i, arg0)) return true;
        return false;
    }
}
