// Stand-in for FTB Quests' ClientQuestFile: only what this project calls.
package dev.ftb.mods.ftbquests.client;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;

public class ClientQuestFile extends BaseQuestFile {
}
