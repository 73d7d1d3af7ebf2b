// Stand-in for Minecraft's Registry (class_2378): only what this project calls.
package net.minecraft;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T arg0);  // getId
    T method_10223(class_2960 arg0);  // get
    static <V, E extends V> E method_10230(class_2378<V> registry, class_2960 id, E entry) { return ((class_2370<V>) registry).add(id, entry); }  // register
    boolean method_10250(class_2960 arg0);  // containsId
    default java.util.Optional<T> method_17966(class_2960 arg0) { return java.util.Optional.ofNullable(method_10223(arg0)); }  // getOrEmpty
    Iterable<class_6880<T>> method_40286(class_6862<T> arg0);  // iterateEntries
    class_6880<T> method_47983(T arg0);  // getEntry
}
