// Stand-in for Minecraft's NbtList (class_2499): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    public class_2487 method_10602(int index) {  // getCompound
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public class_2520 get(int index) { return values.get(index); }
    @Override public int size() { return values.size(); }
    @Override public class_2520 set(int index, class_2520 element) { return values.set(index, element); }
    @Override public void add(int index, class_2520 element) { values.add(index, element); }
    @Override public class_2520 remove(int index) { return values.remove(index); }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 value : values) copy.add(value.copy());
        return copy;
    }
}
