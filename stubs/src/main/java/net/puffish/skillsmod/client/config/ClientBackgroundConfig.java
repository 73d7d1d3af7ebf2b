// Stand-in for Pufferfish Skills' ClientBackgroundConfig (mixin target): only what this project calls.
package net.puffish.skillsmod.client.config;

import net.minecraft.class_2960;
import net.puffish.skillsmod.common.BackgroundPosition;

public record ClientBackgroundConfig(class_2960 texture, int width, int height, BackgroundPosition position) {
}
