// Stand-in for Pufferfish Skills' SkillsClientMod (mixin target): only what this project calls.
package net.puffish.skillsmod.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.puffish.skillsmod.client.data.ClientCategoryData;
import net.puffish.skillsmod.client.network.packets.in.ExperienceUpdateInPacket;
import net.puffish.skillsmod.client.network.packets.in.HideCategoryInPacket;
import net.puffish.skillsmod.client.network.packets.in.ShowCategoryInPacket;

/** The categories the server shows this client, by id, as its packets update them. */
public class SkillsClientMod {
    private final Map<class_2960, ClientCategoryData> categories = new LinkedHashMap<>();

    public void onShowCategory(ShowCategoryInPacket packet) {
        categories.put(packet.getCategory().getConfig().id(), packet.getCategory());
    }

    public void onHideCategory(HideCategoryInPacket packet) {
        categories.remove(packet.getCategoryId());
    }

    public void onExperienceUpdatePacket(ExperienceUpdateInPacket packet) {
        ClientCategoryData category = categories.get(packet.getCategoryId());
        if (category != null) {
            categories.put(packet.getCategoryId(), new ClientCategoryData(category.getConfig(), packet.getCurrentLevel(), packet.getCurrentExperience()));
        }
    }
}
