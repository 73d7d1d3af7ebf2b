// Stand-in for Minecraft's PersistentStateManager (class_26): only what this project calls.
package net.minecraft;

public class class_26 {
    private final java.util.Map<String, class_18> states = new java.util.HashMap<>();

    /** The state saved under the id, created by the supplier the first time (nothing is on disk here). */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(java.util.function.Function<class_2487, T> readFunction, java.util.function.Supplier<T> supplier, String id) {  // getOrCreate
        return (T) states.computeIfAbsent(id, k -> supplier.get());
    }
}
