// Stand-in for Pufferfish Skills' ClientCategoryConfig: only what this project calls.
package net.puffish.skillsmod.client.config;

import net.minecraft.class_2960;

public record ClientCategoryConfig(class_2960 id) {
}
