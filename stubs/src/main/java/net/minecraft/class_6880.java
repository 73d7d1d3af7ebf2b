// Stand-in for Minecraft's RegistryEntry (class_6880): only what this project calls.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();  // value

    default boolean method_40225(class_5321<T> key) { return false; }  // matchesKey
    default boolean method_40220(class_6862<T> tag) { return false; }  // isIn

    public static class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        public class_6883(T value) { this(null, value); }
        public class_6883(class_5321<T> key, T value) { this.key = key; this.value = value; }
        @Override public T comp_349() { return value; }
        @Override public boolean method_40225(class_5321<T> key) { return key.equals(this.key); }  // matchesKey
        /** In the tag when its data files (data/<ns>/tags/<registry>s/<path>.json) name this entry's id. */
        @Override public boolean method_40220(class_6862<T> tag) { return key != null && class_6862.fileIds(tag).contains(key.method_29177()); }  // isIn
    }
}
