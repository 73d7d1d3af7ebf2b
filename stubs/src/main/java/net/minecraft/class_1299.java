// Stand-in for Minecraft's EntityType (class_1299): only what this project calls.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 = reg("lightning_bolt", new class_1299<>(class_1538::new, class_1311.field_17715, class_4048.method_18384(0.0F, 0.0F)));  // LIGHTNING_BOLT
    public static final class_1299<class_1657> field_6097 = reg("player", new class_1299<>(null, class_1311.field_17715, class_4048.method_18384(0.6F, 1.8F)));  // PLAYER

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> reg(String path, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(path), type);
    }

    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }  // create
    public static java.util.Optional<class_1299<?>> method_5898(String id) {  // get
        class_2960 parsed = class_2960.method_12829(id);
        return parsed == null ? java.util.Optional.empty() : class_7923.field_41177.method_17966(parsed);
    }
    public class_4048 method_18386() { return dimensions; }  // getDimensions

    /** EntityType.EntityFactory: makes an entity of a type in a world. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
