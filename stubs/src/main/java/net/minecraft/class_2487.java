// Stand-in for Minecraft's NbtCompound (class_2487): only what this project calls.
package net.minecraft;

public class class_2487 implements class_2520 {
    private final java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();

    // NBT type ids as Minecraft numbers them (NbtElement.*_TYPE).
    private static int typeOf(Object v) {
        if (v instanceof Boolean) return 1;
        if (v instanceof Integer) return 3;
        if (v instanceof Long) return 4;
        if (v instanceof Float) return 5;
        if (v instanceof Double) return 6;
        if (v instanceof String) return 8;
        if (v instanceof class_2499) return 9;
        if (v instanceof class_2487) return 10;
        if (v instanceof int[]) return 11;
        if (v instanceof java.util.UUID) return 11;
        return 0;
    }


    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.copy() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    public long method_10537(String arg0) { Object v = values.get(arg0); return v instanceof Number n ? n.longValue() : 0L; }  // getLong
    public void method_10539(String arg0, int[] arg1) { values.put(arg0, arg1.clone()); }  // putIntArray
    public void method_10544(String arg0, long arg1) { values.put(arg0, arg1); }  // putLong
    public boolean method_10545(String arg0) { return values.containsKey(arg0); }  // contains
    public void method_10548(String arg0, float arg1) { values.put(arg0, arg1); }  // putFloat
    public void method_10549(String arg0, double arg1) { values.put(arg0, arg1); }  // putDouble
    public int method_10550(String arg0) { Object v = values.get(arg0); return v instanceof Number n ? n.intValue() : 0; }  // getInt
    public void method_10551(String arg0) { values.remove(arg0); }  // remove
    public class_2499 method_10554(String arg0, int arg1) { return values.get(arg0) instanceof class_2499 l ? l : new class_2499(); }  // getList
    public void method_10556(String arg0, boolean arg1) { values.put(arg0, arg1); }  // putBoolean
    public String method_10558(String arg0) { return values.get(arg0) instanceof String v ? v : ""; }  // getString
    public int[] method_10561(String arg0) { return values.get(arg0) instanceof int[] v ? v : new int[0]; }  // getIntArray
    public class_2487 method_10562(String arg0) { return values.get(arg0) instanceof class_2487 v ? v : new class_2487(); }  // getCompound
    public class_2520 method_10566(String arg0, class_2520 arg1) { Object old = values.put(arg0, arg1); return old instanceof class_2520 e ? e : null; }  // put
    public void method_10569(String arg0, int arg1) { values.put(arg0, arg1); }  // putInt
    public boolean method_10573(String arg0, int arg1) { Object v = values.get(arg0); return v != null && typeOf(v) == arg1; }  // contains
    public double method_10574(String arg0) { Object v = values.get(arg0); return v instanceof Number n ? n.doubleValue() : 0.0; }  // getDouble
    public boolean method_10577(String arg0) { return values.get(arg0) instanceof Boolean b && b; }  // getBoolean
    public void method_10582(String arg0, String arg1) { values.put(arg0, arg1); }  // putString
    public float method_10583(String arg0) { Object v = values.get(arg0); return v instanceof Number n ? n.floatValue() : 0.0f; }  // getFloat
    public java.util.UUID method_25926(String arg0) { return values.get(arg0) instanceof java.util.UUID u ? u : null; }  // getUuid
    public void method_25927(String arg0, java.util.UUID arg1) { values.put(arg0, arg1); }  // putUuid
    public boolean method_25928(String arg0) { return values.get(arg0) instanceof java.util.UUID; }  // containsUuid
    public boolean method_33133() { return values.isEmpty(); }  // isEmpty
    public class_2487 method_10553() { return copy(); }
}
