// Stand-in for FTB Quests' ClientQuestFile: only what this project calls.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

public class ClientQuestFile extends BaseQuestFile {
    /** The client's copy of the quest book (what the server syncs into it is not kept here). */
    public static final ClientQuestFile INSTANCE = new ClientQuestFile();

    /** The client player's team progress, once the server has sent it (none here). */
    private TeamData selfTeamData;
}
