// Stand-in for FTB Quests' OpenQuestBookMessage: only what this project calls.
package dev.ftb.mods.ftbquests.net;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import net.minecraft.class_3222;

/** Tells the player's client to open the quest book at an object (0 = where it was left). */
public class OpenQuestBookMessage {
    private final long id;

    public OpenQuestBookMessage(long id) {
        this.id = id;
    }

    public void sendTo(class_3222 player) {
        player.receive("[packet] ftbquests:open_quest_book " + Long.toHexString(id).toUpperCase());
        new QuestScreen(ClientQuestFile.INSTANCE).openGui();  // the client's side, in this process: the quest screen over its quest file
    }
}
