// Stand-in for Pufferfish Skills' ClientBackgroundConfig (mixin target): only what this project calls.
package net.puffish.skillsmod.client.config;

import net.minecraft.class_2960;
import net.puffish.skillsmod.common.BackgroundPosition;

public record ClientBackgroundConfig(class_2960 texture, int width, int height, BackgroundPosition position) {
    /** A category's background; textures are not loaded here, so it shows the source texture. */
    public static ClientBackgroundConfig create(class_2960 texture, int width, int height, BackgroundPosition position) {
        return new ClientBackgroundConfig(texture, width, height, position);
    }
}
