// Stand-in for Minecraft's AttributeContainer (class_5131): only what this project calls.
package net.minecraft;

public class class_5131 {
    private final class_5132 defaults;
    private final java.util.Map<class_1320, class_1324> instances = new java.util.HashMap<>();

    public class_5131(class_5132 defaults) {
        this.defaults = defaults;
    }

    /** The entity's instance of an attribute its type has by default, else null. */
    public class_1324 method_26842(class_1320 attribute) {  // getCustomInstance
        if (!defaults.has(attribute)) return null;
        return instances.computeIfAbsent(attribute, a -> new class_1324(a, defaults.method_26864(a)));
    }
}
