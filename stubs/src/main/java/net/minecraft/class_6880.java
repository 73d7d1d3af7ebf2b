// Stand-in for Minecraft's RegistryEntry (class_6880): only what this project calls.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();  // value

    default boolean method_40225(class_5321<T> key) { return false; }  // matchesKey

    public static class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        public class_6883(T value) { this(null, value); }
        public class_6883(class_5321<T> key, T value) { this.key = key; this.value = value; }
        @Override public T comp_349() { return value; }
        @Override public boolean method_40225(class_5321<T> key) { return key.equals(this.key); }  // matchesKey
    }
}
