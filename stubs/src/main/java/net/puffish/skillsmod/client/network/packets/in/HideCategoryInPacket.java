// Stand-in for Pufferfish Skills' HideCategoryInPacket: only what this project calls.
package net.puffish.skillsmod.client.network.packets.in;

import net.minecraft.class_2960;

public class HideCategoryInPacket {
    private final class_2960 categoryId;

    public HideCategoryInPacket(class_2960 categoryId) {
        this.categoryId = categoryId;
    }

    public class_2960 getCategoryId() {
        return categoryId;
    }
}
