/*
 * Tells which artifact a player carries, as the skill category of that artifact. Each artifact has
 * its own puffish_skills category; the one the player has unlocked names the artifact.
 */
package garbevan.prominent.player.artifact;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.SkillsMod;

public class ArtifactAPI {
    /** Skill category paths of the artifacts, in the puffish_skills namespace. */
    public static final List<String> ARTIFACT_CATEGORIES = List.of("ekavar_staff", "ashedar_essence", "azhar", "supernova", "frostmourne", "orion");

    /** The path of the player's artifact category, or null when the player has no artifact. */
    public static String getArtifactType(class_3222 player) {
        for (String path : ARTIFACT_CATEGORIES) {
            if (SkillsMod.getInstance().isCategoryUnlocked(player, new class_2960("puffish_skills", path)).orElse(false)) {
                return path;
            }
        }
        return null;
    }

    public static boolean isArtifactCategory(class_2960 categoryId) {
        return categoryId != null && "puffish_skills".equals(categoryId.method_12836()) && ARTIFACT_CATEGORIES.contains(categoryId.method_12832());
    }
}
