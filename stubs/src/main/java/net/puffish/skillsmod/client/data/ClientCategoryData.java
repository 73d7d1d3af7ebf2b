// Stand-in for Pufferfish Skills' ClientCategoryData: only what this project calls.
package net.puffish.skillsmod.client.data;

import net.puffish.skillsmod.client.config.ClientCategoryConfig;

public class ClientCategoryData {
    private final ClientCategoryConfig config;
    private int currentLevel;
    private int currentExperience;

    public ClientCategoryData(ClientCategoryConfig config, int currentLevel, int currentExperience) {
        this.config = config;
        this.currentLevel = currentLevel;
        this.currentExperience = currentExperience;
    }

    public ClientCategoryConfig getConfig() {
        return config;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentExperience() {
        return currentExperience;
    }
}
