// Stand-in for Minecraft's ClientWorld (class_638): only what this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entitiesById = new HashMap<>();

    @Override public boolean method_8608() { return true; }  // isClient

    public class_638(class_5321<class_1937> key) {
        super(key);
    }

    /** The client's chunks: none are loaded in the stand-in, so every lookup finds none. */
    private final class_631 chunkManager = new class_631();

    public class_631 method_2935() { return chunkManager; }  // getChunkManager

    /** Adds an entity the server announced (ClientWorld.addEntity). */
    public void method_2942(int id, class_1297 entity) {  // addEntity
        entitiesById.put(id, entity);
    }

    @Override
    public class_1297 method_8469(int id) {  // getEntityById
        return entitiesById.get(id);
    }
}
