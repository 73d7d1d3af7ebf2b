// Stand-in for Pufferfish Skills' ExperienceUpdateInPacket: only what this project calls.
package net.puffish.skillsmod.client.network.packets.in;

import net.minecraft.class_2960;

public class ExperienceUpdateInPacket {
    private final class_2960 categoryId;
    private final int currentLevel;
    private final int currentExperience;

    public ExperienceUpdateInPacket(class_2960 categoryId, int currentLevel, int currentExperience) {
        this.categoryId = categoryId;
        this.currentLevel = currentLevel;
        this.currentExperience = currentExperience;
    }

    public class_2960 getCategoryId() {
        return categoryId;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentExperience() {
        return currentExperience;
    }
}
