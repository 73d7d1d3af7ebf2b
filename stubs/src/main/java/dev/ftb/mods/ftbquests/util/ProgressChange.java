// Stand-in for FTB Quests' ProgressChange: only what this project calls.
package dev.ftb.mods.ftbquests.util;

import java.util.Date;
import java.util.UUID;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

public class ProgressChange {
    private final BaseQuestFile file;
    private final QuestObjectBase origin;
    private final UUID playerId;
    private final Date date = new Date();
    private boolean notifications;

    public ProgressChange(BaseQuestFile file, QuestObjectBase origin, UUID playerId) {
        this.file = file;
        this.origin = origin;
        this.playerId = playerId;
    }

    public ProgressChange withNotifications() {
        notifications = true;
        return this;
    }

    public Date getDate() {
        return date;
    }
}
