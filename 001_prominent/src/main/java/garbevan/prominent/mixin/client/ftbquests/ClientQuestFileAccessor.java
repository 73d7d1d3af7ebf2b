/*
 * Exposes the selfTeamData field of ClientQuestFile through a generated getter; QuestButtonMixin
 * reads it and falls back when it is null.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientQuestFile.class)
public interface ClientQuestFileAccessor {
    @Accessor("selfTeamData")
    TeamData prominent$getSelfTeamData();
}
