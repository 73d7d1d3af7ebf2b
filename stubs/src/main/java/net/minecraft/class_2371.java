// Stand-in for Minecraft's DefaultedList (class_2371): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2371<E> extends java.util.AbstractList<E> {
    private final List<E> values = new ArrayList<>();

    @Override public E get(int index) { return values.get(index); }
    @Override public int size() { return values.size(); }
    @Override public E set(int index, E element) { return values.set(index, element); }
    @Override public void add(int index, E element) { values.add(index, element); }
    @Override public E remove(int index) { return values.remove(index); }
}
