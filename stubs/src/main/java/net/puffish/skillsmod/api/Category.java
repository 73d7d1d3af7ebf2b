// Stand-in for Pufferfish Skills' Category: only what this project calls.
package net.puffish.skillsmod.api;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** One skill category and its skills by id. */
public final class Category {
    private final Map<String, Skill> skills = new HashMap<>();

    Category(class_2960 id) {
    }

    public Optional<Skill> getSkill(String skillId) {
        return Optional.of(skills.computeIfAbsent(skillId, s -> new Skill()));
    }

    /** Locks every skill of this category for the player. */
    public void resetSkills(class_3222 player) {
        skills.values().forEach(skill -> skill.lock(player));
    }
}
