// Stand-in for Minecraft's Registry (class_2378): only what this project calls.
package net.minecraft;

public interface class_2378<T> {
    default class_2960 method_10221(Object arg0) { return null; }  // getId
    default Object method_10223(class_2960 arg0) { return null; }  // get
    static Object method_10230(class_2378 arg0, class_2960 arg1, Object arg2) { return null; }  // register
    default boolean method_10250(class_2960 arg0) { return false; }  // containsId
    default java.util.Optional method_17966(class_2960 arg0) { return null; }  // getOrEmpty
    default Iterable method_40286(class_6862 arg0) { return null; }  // iterateEntries
    default class_6880 method_47983(Object arg0) { return null; }  // getEntry
}
