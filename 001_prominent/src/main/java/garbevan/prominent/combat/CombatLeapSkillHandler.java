/*
 * Reports whether a player has unlocked a specific skill in the puffish_skills "prom" category,
 * and grants a short status effect tied to that skill. CombatLeapHandler uses the check to
 * suppress leaps.
 */
package garbevan.prominent.combat;

import garbevan.prominent.registry.EffectRegistry;

import java.util.Optional;

import net.minecraft.class_1293;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.Skill;
import net.puffish.skillsmod.api.SkillsAPI;

public final class CombatLeapSkillHandler {
    private static final class_2960 PROM_CATEGORY_ID = new class_2960("puffish_skills", "prom");
    private static final int NO_COMBAT_LEAP_SPEED_DURATION_TICKS = 80;

    private CombatLeapSkillHandler() {
    }

    public static boolean hasNoCombatLeapSkill(class_3222 player) {
        if (player == null) {
            return false;
        }

        // A category or skill that is missing counts as not unlocked, so the leap stays available.
        Optional<Category> category = SkillsAPI.getCategory(PROM_CATEGORY_ID);
        if (category.isEmpty()) {
            return false;
        }

        Optional<Skill> skill = category.get().getSkill("agvajd6sywztz23q");
        // Only the UNLOCKED state counts. Other states return false.
        return skill.isPresent() && skill.get().getState(player) == Skill.State.UNLOCKED;
    }

    public static void applyNoCombatLeapSpeedBuff(class_3222 player) {
        if (player == null) {
            return;
        }

        // The effect lasts 80 ticks at amplifier 0, and reapplying it goes through the player's
        // normal effect-adding logic.
        player.method_6092(new class_1293(
                EffectRegistry.NO_COMBAT_LEAP_SPEED,
                NO_COMBAT_LEAP_SPEED_DURATION_TICKS,
                0,
                false,
                false,
                false));
    }
}
