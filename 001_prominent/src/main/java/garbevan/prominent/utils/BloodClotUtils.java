/*
 * Creates a blood clot entity on a server world, sets its owner by UUID and places it two blocks
 * above a given position. The entity overload derives world, position and UUID from the owner and
 * delegates to the first. Both return null instead of throwing; creation or spawn failures are
 * also logged.
 */
package garbevan.prominent.utils;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.entity.BloodClotEntity;
import garbevan.prominent.registry.EntityRegistry;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * Utility class for spawning blood clots tied to owners
 */
public final class BloodClotUtils {
    
    /** Default vertical offset for spawning above the specified position */
    private static final double SPAWN_HEIGHT_OFFSET = 2.0;
    
    /**
     * Only static methods are offered.
     */
    private BloodClotUtils() {
        // Utility class - no instantiation
    }
    
    /**
     * Spawns a blood clot entity at the specified position with the given owner
     * The clot will be spawned at position + Y offset
     *
     * @param world The server world to spawn in
     * @param position The position to spawn at
     * @param ownerUuid UUID of the owner entity
     * @return The spawned BloodClotEntity, or null if spawning failed
     */
    @Nullable
    public static BloodClotEntity spawnBloodClot(class_3218 world, class_243 position, UUID ownerUuid) {
        // Any null argument returns null without logging.
        if (world == null || position == null || ownerUuid == null) {
            return null;
        }
        
        // Create the blood clot entity
        BloodClotEntity bloodClot = EntityRegistry.BLOOD_CLOT.method_5883(world);
        // Creation can yield null; that case is logged and reported as null.
        if (bloodClot == null) {
            ProminentLoader.LOGGER.warn("Unable to create blood clot entity instance");
            return null;
        }
        
        // Set the owner via UUID
        bloodClot.setOwnerUuid(ownerUuid);
        
        // Position the clot above the given position
        bloodClot.method_5808(
                position.field_1352,
                position.field_1351 + SPAWN_HEIGHT_OFFSET,
                position.field_1350,
                0f,
                0f
        );
        
        // Add to world
        if (!world.method_8649(bloodClot)) {
            // If the world rejects the entity, it is not returned, so callers never hold a clot
            // that is not in the world.
            ProminentLoader.LOGGER.warn("Failed to spawn blood clot at {}", position);
            return null;
        }
        
        // The clot already carries its owner and position when returned.
        return bloodClot;
    }
    
    /**
     * Spawns a blood clot entity at the specified entity's position
     * Convenience overload that extracts position and UUID from the entity
     *
     * @param owner The entity to use as position source and owner
     * @return The spawned BloodClotEntity, or null if spawning failed
     */
    @Nullable
    public static BloodClotEntity spawnBloodClot(class_1297 owner) {
        // Non-server worlds return null, so only server-side calls spawn anything.
        if (owner == null || !(owner.method_37908() instanceof class_3218 serverWorld)) {
            return null;
        }
        
        // Uses the owner's current position, so the clot appears two blocks above it.
        return spawnBloodClot(serverWorld, owner.method_19538(), owner.method_5667());
    }
}
