/*
 * Mirrors the skills mod's artifact categories into a client cache as one power number each. After
 * the mod handles a show, hide or experience packet, each hook first checks that the category is
 * an artifact category, then stores or drops its power. Entries are keyed by the method_12832 part
 * of the category identifier. Show packets and experience updates both go through categoryShown,
 * so either one refreshes the cached power.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.player.artifact.ArtifactAPI;
import garbevan.prominent.player.artifact.ClientArtifactHolder;

import net.minecraft.class_2960;
import net.puffish.skillsmod.client.SkillsClientMod;
import net.puffish.skillsmod.client.data.ClientCategoryData;
import net.puffish.skillsmod.client.network.packets.in.ExperienceUpdateInPacket;
import net.puffish.skillsmod.client.network.packets.in.HideCategoryInPacket;
import net.puffish.skillsmod.client.network.packets.in.ShowCategoryInPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkillsClientMod.class)
public class UpdateArtifactClientMixin {
    /**
     * remap = false is needed because these method names belong to the skills mod, not the game;
     * TAIL makes the hook run after the mod has applied the packet.
     */
    @Inject(method = "onShowCategory(Lnet/puffish/skillsmod/client/network/packets/in/ShowCategoryInPacket;)V", at = @At("TAIL"), remap = false)
    private void prominent_talents$cacheShownArtifact(ShowCategoryInPacket packet, CallbackInfo ci) {
        ClientCategoryData category = packet.getCategory();
        class_2960 categoryId = category.getConfig().id();
        if (!ArtifactAPI.isArtifactCategory(categoryId)) {
            return;
        }

        ClientArtifactHolder.categoryShown(categoryId.method_12832(),
                power(category.getCurrentLevel(), category.getCurrentExperience()));
    }

    @Inject(method = "onHideCategory(Lnet/puffish/skillsmod/client/network/packets/in/HideCategoryInPacket;)V", at = @At("TAIL"), remap = false)
    private void prominent_talents$clearHiddenArtifact(HideCategoryInPacket packet, CallbackInfo ci) {
        if (!ArtifactAPI.isArtifactCategory(packet.getCategoryId())) {
            return;
        }

        ClientArtifactHolder.categoryHidden(packet.getCategoryId().method_12832());
    }

    @Inject(method = "onExperienceUpdatePacket(Lnet/puffish/skillsmod/client/network/packets/in/ExperienceUpdateInPacket;)V", at = @At("TAIL"), remap = false)
    private void prominent_talents$updateClientCache(ExperienceUpdateInPacket packet, CallbackInfo ci) {
        if (!ArtifactAPI.isArtifactCategory(packet.getCategoryId())) {
            return;
        }

        ClientArtifactHolder.categoryShown(packet.getCategoryId().method_12832(),
                power(packet.getCurrentLevel(), packet.getCurrentExperience()));
    }

    /**
     * Power is experience plus level squared times 100: level 3 with 50 experience gives 50 + 900
     * = 950. At level 1 or below with no experience the result is 0 rather than 100, so an
     * untouched category reads as zero.
     */
    private static int power(int level, int experience) {
        if (level <= 1 && experience <= 0) {
            return 0;
        }
        return experience + level * 100 * level;
    }
}
