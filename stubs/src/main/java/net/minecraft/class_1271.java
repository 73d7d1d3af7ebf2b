// Stand-in for Minecraft's TypedActionResult (class_1271): only what this project calls.
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    public class_1269 getResult() { return result; }
    public T getValue() { return value; }

    public static <T> class_1271<T> method_22427(T arg0) { return new class_1271<>(class_1269.field_5812, arg0); }  // success
    public static <T> class_1271<T> method_22430(T arg0) { return new class_1271<>(class_1269.field_5811, arg0); }  // pass
    public static <T> class_1271<T> method_22431(T arg0) { return new class_1271<>(class_1269.field_5814, arg0); }  // fail
}
