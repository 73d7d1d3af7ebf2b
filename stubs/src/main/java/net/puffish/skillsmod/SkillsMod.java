// Stand-in for Pufferfish Skills' SkillsMod: per-player skill categories, unlocked and reset, kept in memory.
package net.puffish.skillsmod;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.api.SkillsAPI;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public class SkillsMod {
    private static final SkillsMod INSTANCE = new SkillsMod();
    private final Map<UUID, Set<class_2960>> unlocked = new HashMap<>();
    private final Map<UUID, Map<class_2960, Integer>> resets = new HashMap<>();

    public static SkillsMod getInstance() { return INSTANCE; }

    public void unlockCategory(class_3222 player, class_2960 categoryId) {
        unlocked.computeIfAbsent(player.method_5667(), u -> new LinkedHashSet<>()).add(categoryId);
    }

    public void lockCategory(class_3222 player, class_2960 categoryId) {
        unlocked.getOrDefault(player.method_5667(), new LinkedHashSet<>()).remove(categoryId);
    }

    public Optional<Boolean> isCategoryUnlocked(class_3222 player, class_2960 categoryId) {
        return Optional.of(unlocked.getOrDefault(player.method_5667(), Set.of()).contains(categoryId));
    }

    /** Resets the player's skills in the category: locks each of them again, and keeps how many times that happened. */
    public void resetSkills(class_3222 player, class_2960 categoryId) {
        SkillsAPI.getCategory(categoryId).ifPresent(category -> category.resetSkills(player));
        resets.computeIfAbsent(player.method_5667(), u -> new HashMap<>()).merge(categoryId, 1, Integer::sum);
        System.out.println("[skills] reset " + categoryId + " for " + player.method_5820());
    }

    public int getResetCount(class_3222 player, class_2960 categoryId) {
        return resets.getOrDefault(player.method_5667(), Map.of()).getOrDefault(categoryId, 0);
    }
}
