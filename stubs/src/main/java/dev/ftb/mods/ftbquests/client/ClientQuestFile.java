// Stand-in for FTB Quests' ClientQuestFile: only what this project calls.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

public class ClientQuestFile extends BaseQuestFile {
    /** The client player's team progress, once the server has sent it (none here). */
    private TeamData selfTeamData;
}
