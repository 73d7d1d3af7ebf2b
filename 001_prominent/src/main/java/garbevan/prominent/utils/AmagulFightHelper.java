/*
 * Classifies entities as part of an Amagul encounter. The boss matches by class or registry id;
 * crystals and tentacles need their registry id plus either a runtime command tag or a live
 * AmagulEntity within 96 blocks, found by hasNearbyAmagul. Damage-source checks take the direct
 * entity, else the attributing entity, and run the same tests. Crystal damage qualifies for the
 * bonus only when a nearby live Amagul is at or below half its maximum health.
 */
package garbevan.prominent.utils;

import garbevan.prominent.entity.AmagulEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Shared identifiers and id-first lookups for the Amagul fight.
 *
 * <p>Entities are recognised by type, entity type id, runtime command tags, or by a live Amagul
 * nearby.</p>
 */
public final class AmagulFightHelper {
    /** Amagul boss. */
    public static final class_2960 AMAGUL_ID = new class_2960("prominent", "amagul");
    /** Eldritch End crystal. */
    public static final class_2960 CRYSTAL_ID = new class_2960("eldritch_end", "crystal");
    /** Eldritch End undead tentacle. */
    public static final class_2960 TENTACLE_ID = new class_2960("eldritch_end", "undead_tentacle");
    /** Prominent's runtime assignment flag for spawned crystal entities. */
    public static final String AMAGUL_CRYSTAL_TAG = "prominent.amagul_crystal";
    /** Prominent's runtime assignment flag for spawned tentacle entities. */
    public static final String AMAGUL_TENTACLE_TAG = "prominent.amagul_tentacle";
    /** Spawn invulnerability duration for crystals, in ticks. */
    public static final int CRYSTAL_SPAWN_INVULNERABILITY_TICKS = 30;

    private static final double ENCOUNTER_SEARCH_RADIUS = 96.0;
    /**
     * Squared once so distance checks avoid a square root; 96 squared is 9216.
     */
    private static final double ENCOUNTER_SEARCH_RADIUS_SQUARED = ENCOUNTER_SEARCH_RADIUS * ENCOUNTER_SEARCH_RADIUS;

    private AmagulFightHelper() {}

    /**
     * Checks whether the supplied entity is the Amagul boss.
     *
     * @param entity entity to test
     * @return {@code true} when the entity should be treated as the Amagul boss
     */
    public static boolean isAmagulBoss(class_1297 entity) {
        // The class check covers AmagulEntity instances; the id check catches any entity whose
        // type is registered as prominent:amagul.
        return entity instanceof AmagulEntity || hasEntityId(entity, AMAGUL_ID);
    }

    /**
     * Checks whether the supplied entity is an Amagul crystal helper.
     *
     * @param entity entity to test
     * @return {@code true} when the entity is marked as an assigned crystal or currently belongs
     * to a nearby live Amagul fight
     */
    public static boolean isAmagulCrystal(class_1297 entity) {
        // The cheap id and tag tests run before the nearby scan, which queries the world.
        return entity != null
                && hasEntityId(entity, CRYSTAL_ID)
                && (entity.method_5752().contains(AMAGUL_CRYSTAL_TAG) || hasNearbyAmagul(entity, false));
    }

    /**
     * Checks whether the supplied entity is an Amagul tentacle helper.
     *
     * @param entity entity to test
     * @return {@code true} when the entity is marked as an assigned tentacle or currently belongs
     * to a nearby live Amagul fight
     */
    public static boolean isAmagulTentacle(class_1297 entity) {
        return entity != null
                && hasEntityId(entity, TENTACLE_ID)
                && (entity.method_5752().contains(AMAGUL_TENTACLE_TAG) || hasNearbyAmagul(entity, false));
    }

    /**
     * Checks whether the supplied entity is part of an Amagul encounter.
     *
     * @param entity entity to test
     * @return {@code true} when the entity is the boss, one of its crystals or one of its tentacles
     */
    public static boolean isProtectedEncounterEntity(class_1297 entity) {
        // A null entity fails all three checks and returns false.
        return isAmagulBoss(entity) || isAmagulCrystal(entity) || isAmagulTentacle(entity);
    }

    /**
     * Checks whether a damage source originates from an Amagul crystal.
     *
     * @param source incoming damage source
     * @return {@code true} when the damaging entity should be treated as an Amagul crystal
     */
    public static boolean isDamageFromAmagulCrystal(class_1282 source) {
        return isAmagulCrystal(getDamagingEntity(source));
    }

    /**
     * Checks whether an Amagul crystal source qualifies for the damage bonus.
     *
     * @param source incoming damage source
     * @return {@code true} when the crystal belongs to a nearby live Amagul fight at or below half health
     */
    public static boolean shouldEmpowerCrystalDamage(class_1282 source) {
        class_1297 damagingEntity = getDamagingEntity(source);
        // The health scan runs even for a tagged crystal, so a tagged crystal with no nearby live
        // Amagul never qualifies.
        return isAmagulCrystal(damagingEntity) && hasNearbyAmagul(damagingEntity, true);
    }

    private static class_1297 getDamagingEntity(class_1282 source) {
        // The direct entity is tried first, then the attributing one, so either can identify the
        // crystal.
        class_1297 damagingEntity = source.method_5526();
        if (damagingEntity == null) {
            damagingEntity = source.method_5529();
        }
        return damagingEntity;
    }

    private static boolean hasEntityId(class_1297 entity, class_2960 entityId) {
        // Compares the registry id of the entity's type; a null entity returns false.
        return entity != null && entityId.equals(class_7923.field_41177.method_10221(entity.method_5864()));
    }

    private static boolean hasNearbyAmagul(class_1297 entity, boolean mustBeBelowHalfHealth) {
        // Without a world there is nothing to scan.
        if (entity == null || entity.method_37908() == null) {
            return false;
        }

        // The box is the entity's bounds grown by 96 on every side; the query leaves out the
        // entity itself.
        for (class_1297 otherEntity : entity.method_37908().method_8335(
                entity,
                entity.method_5829().method_1014(ENCOUNTER_SEARCH_RADIUS))) {
            if (!(otherEntity instanceof AmagulEntity amagul)) {
                continue;
            }
            // Dead bosses are skipped, and the squared-distance test trims box corners: a boss 90
            // blocks off on both x and z (about 127 blocks) is inside the box but skipped.
            if (!amagul.method_5805() || entity.method_5858(otherEntity) > ENCOUNTER_SEARCH_RADIUS_SQUARED) {
                continue;
            }
            // Without the health requirement any live boss in range qualifies; with it, a boss of
            // max health 400 qualifies at 200 or lower.
            if (!mustBeBelowHalfHealth || amagul.method_6032() <= amagul.method_6063() * 0.5f) {
                return true;
            }
        }

        return false;
    }
}
