// Stand-in for Minecraft's DataTracker (class_2945): only what this project calls.
package net.minecraft;

public class class_2945 {
    private static final java.util.Map<Class<?>, Integer> LAST_IDS = new java.util.HashMap<>();
    private final class_1297 trackedEntity;
    private final java.util.Map<Integer, Object> entries = new java.util.HashMap<>();

    public class_2945(class_1297 trackedEntity) {
        this.trackedEntity = trackedEntity;
    }

    /** Gives the next id in the class's hierarchy, so a subclass's entries never clash with its parents'. */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> dataHandler) {  // registerData
        int id;
        if (LAST_IDS.containsKey(entityClass)) {
            id = LAST_IDS.get(entityClass) + 1;
        } else {
            int parentId = 0;
            for (Class<?> c = entityClass.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) { parentId = LAST_IDS.get(c) + 1; break; }
            }
            id = parentId;
        }
        LAST_IDS.put(entityClass, id);
        return new class_2940<>(id, dataHandler);
    }

    public <T> void method_12784(class_2940<T> key, T value) {  // startTracking
        if (entries.containsKey(key.method_12713())) throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + "!");
        entries.put(key.method_12713(), value);
    }

    public <T> void method_12778(class_2940<T> key, T value) {  // set
        if (!entries.containsKey(key.method_12713())) throw new NullPointerException("Data " + key.method_12713() + " is not tracked by " + trackedEntity);
        entries.put(key.method_12713(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {  // get
        if (!entries.containsKey(key.method_12713())) throw new NullPointerException("Data " + key.method_12713() + " is not tracked by " + trackedEntity);
        return (T) entries.get(key.method_12713());
    }
}
