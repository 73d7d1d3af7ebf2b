// Stand-in for Minecraft's Resource (class_3298): only what this project calls.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    private final class_3262 pack;
    private final class_7367<InputStream> inputSupplier;

    public class_3298(class_3262 pack, class_7367<InputStream> inputSupplier) {
        this.pack = pack;
        this.inputSupplier = inputSupplier;
    }

    public InputStream method_14482() throws IOException { return inputSupplier.get(); }  // getInputStream
    public class_3262 method_45304() { return pack; }  // getPack
}
