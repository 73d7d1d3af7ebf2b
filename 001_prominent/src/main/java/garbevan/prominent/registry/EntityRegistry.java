/*
 * Registers the mod's entities under "prominent", each with its size and its default attributes:
 * the Amagul boss and the clones of its clone phase, the blood clot that heals its owner, and the
 * Unspeakable of the Unholy Prison intro. Registration happens in the static initializer; register()
 * adds the default attributes, so it is called once at start, after the attributes are registered.
 */
package garbevan.prominent.registry;

import garbevan.prominent.entity.AmagulCloneEntity;
import garbevan.prominent.entity.AmagulEntity;
import garbevan.prominent.entity.BloodClotEntity;
import garbevan.prominent.entity.UnspeakableEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1588;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public class EntityRegistry {
    public static final class_1299<AmagulEntity> AMAGUL = reg("amagul",
            FabricEntityTypeBuilder.create(class_1311.field_6302, AmagulEntity::new).dimensions(class_4048.method_18384(0.9F, 2.4F)));
    public static final class_1299<AmagulCloneEntity> AMAGUL_CLONE = reg("amagul_clone",
            FabricEntityTypeBuilder.create(class_1311.field_6302, AmagulCloneEntity::new).dimensions(class_4048.method_18384(0.9F, 2.4F)));
    public static final class_1299<BloodClotEntity> BLOOD_CLOT = reg("blood_clot",
            FabricEntityTypeBuilder.create(class_1311.field_17715, BloodClotEntity::new).dimensions(class_4048.method_18384(0.75F, 0.75F)));
    public static final class_1299<UnspeakableEntity> UNSPEAKABLE = reg("unspeakable",
            FabricEntityTypeBuilder.create(class_1311.field_17715, UnspeakableEntity::new).dimensions(class_4048.method_18384(3.0F, 8.0F)));

    private static <T extends class_1297> class_1299<T> reg(String path, FabricEntityTypeBuilder<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("prominent", path), builder.build());
    }

    /** Gives each entity its default attributes (the registrations above run with the first call). */
    public static void register() {
        FabricDefaultAttributeRegistry.register(AMAGUL, class_1588.method_26918()
                .method_26868(class_5134.field_23716, 1000.0D)
                .method_26868(class_5134.field_23717, 64.0D)
                .method_26868(class_5134.field_23719, 0.0D));
        FabricDefaultAttributeRegistry.register(AMAGUL_CLONE, class_1588.method_26918()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23719, 0.0D));
        FabricDefaultAttributeRegistry.register(BLOOD_CLOT, class_1308.method_26828()
                .method_26868(class_5134.field_23716, 1.0D)
                .method_26868(class_5134.field_23719, 0.0D));
        FabricDefaultAttributeRegistry.register(UNSPEAKABLE, class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0D)
                .method_26868(class_5134.field_23719, 0.0D));
    }
}
