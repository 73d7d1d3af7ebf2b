// Stand-in for Minecraft's ItemStack (class_1799): only what this project calls.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    @Override public String toString() { return count + " " + item; }

    public static class_1799 field_8037 = new class_1799(null, 0);  // EMPTY
    public class_1792 method_7909() { return item; }  // getItem
    public int method_7914() { return item == null ? 0 : item.getMaxCount(); }  // getMaxCount
    public void method_7933(int arg0) { count += arg0; }  // increment
    public void method_7934(int arg0) { count -= arg0; }  // decrement
    public void method_7939(int arg0) { count = arg0; }  // setCount
    public class_2487 method_7941(String arg0) { return nbt != null && nbt.method_10573(arg0, 10) ? nbt.method_10562(arg0) : null; }  // getSubNbt
    public boolean method_7942() { return nbt != null && nbt.method_10573("Enchantments", 9) && !nbt.method_10554("Enchantments", 10).isEmpty(); }  // hasEnchantments
    public int method_7947() { return method_7960() ? 0 : count; }  // getCount
    public boolean method_7960() { return item == null || count <= 0; }  // isEmpty
    public class_2561 method_7964() { return item == null ? class_2561.method_43473() : item.method_7864(this); }  // getName
    public class_2487 method_7969() { return nbt; }  // getNbt
    public class_1799 method_7972() { class_1799 c = new class_1799(item, count); c.nbt = nbt == null ? null : nbt.copy(); return c; }  // copy
    public void method_7978(class_1887 arg0, int arg1) {  // addEnchantment
        class_2487 tag = method_7948();
        class_2499 list = tag.method_10573("Enchantments", 9) ? tag.method_10554("Enchantments", 10) : new class_2499();
        class_2487 entry = new class_2487();
        class_2960 id = class_7923.field_41176.method_10221(arg0);
        entry.method_10582("id", String.valueOf(id));
        entry.method_10569("lvl", arg1);
        list.add(entry);
        tag.method_10566("Enchantments", list);
    }
    public void method_7979(class_1309 arg0, class_1657 arg1) { }  // postHit
    public boolean method_19267() { return false; }  // isFood
    public boolean method_31573(class_6862 arg0) { return item != null && ((class_2370) class_7923.field_41178).isIn(item, arg0); }  // isIn
    public boolean method_31574(class_1792 arg0) { return item == arg0 && !method_7960(); }  // isOf
    public class_2487 method_7948() { if (nbt == null) nbt = new class_2487(); return nbt; }  // getOrCreateNbt
    public void method_7980(class_2487 arg0) { nbt = arg0; }  // setNbt
}
