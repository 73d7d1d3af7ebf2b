// Stand-in for Pufferfish Skills' SkillsAPI: only what this project calls.
package net.puffish.skillsmod.api;

import net.minecraft.class_2960;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Skill categories by id; in this stand-in every category the code names is defined (as by the modpack's skill config). */
public final class SkillsAPI {
    private static final Map<class_2960, Category> CATEGORIES = new HashMap<>();

    private SkillsAPI() {}

    public static Optional<Category> getCategory(class_2960 categoryId) {
        return Optional.of(CATEGORIES.computeIfAbsent(categoryId, Category::new));
    }
}
