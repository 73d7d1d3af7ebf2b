// Stand-in for Minecraft's ItemStack (class_1799): only what this project calls.
package net.minecraft;

public class class_1799 {
    public static class_1799 field_8037;  // EMPTY
    public class_1792 method_7909() { return null; }  // getItem
    public int method_7914() { return 0; }  // getMaxCount
    public void method_7933(int arg0) { }  // increment
    public void method_7934(int arg0) { }  // decrement
    public void method_7939(int arg0) { }  // setCount
    public class_2487 method_7941(String arg0) { return null; }  // getSubNbt
    public boolean method_7942() { return false; }  // hasEnchantments
    public int method_7947() { return 0; }  // getCount
    public boolean method_7960() { return false; }  // isEmpty
    public class_2561 method_7964() { return null; }  // getName
    public class_2487 method_7969() { return null; }  // getNbt
    public class_1799 method_7972() { return null; }  // copy
    public void method_7978(class_1887 arg0, int arg1) { }  // addEnchantment
    public void method_7979(class_1309 arg0, class_1657 arg1) { }  // postHit
    public boolean method_19267() { return false; }  // isFood
    public boolean method_31573(class_6862 arg0) { return false; }  // isIn
    public boolean method_31574(class_1792 arg0) { return false; }  // isOf
}
