// Stand-in for Minecraft's ResourcePack (class_3262): only what this project calls.
package net.minecraft;

import java.io.InputStream;

public interface class_3262 extends AutoCloseable {
    class_7367<InputStream> method_14410(String... segments);  // openRoot: null when the pack has no such file

    String method_14409();  // getName

    @Override
    default void close() { }
}
