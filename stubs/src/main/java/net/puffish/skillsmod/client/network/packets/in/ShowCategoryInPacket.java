// Stand-in for Pufferfish Skills' ShowCategoryInPacket: only what this project calls.
package net.puffish.skillsmod.client.network.packets.in;

import net.puffish.skillsmod.client.data.ClientCategoryData;

public class ShowCategoryInPacket {
    private final ClientCategoryData category;

    public ShowCategoryInPacket(ClientCategoryData category) {
        this.category = category;
    }

    public ClientCategoryData getCategory() {
        return category;
    }
}
