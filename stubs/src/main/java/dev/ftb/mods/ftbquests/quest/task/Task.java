// Stand-in for FTB Quests' Task: only what this project calls.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.util.ProgressChange;

public class Task extends QuestObject {
    private final Quest quest;

    /** A task of the quest; it is added to the quest's task list. */
    public Task(long id, Quest quest) {
        super(id);
        this.quest = quest;
        quest.getTasksAsList().add(this);
    }

    public Quest getQuest() {
        return quest;
    }

    @Override
    public void forceProgressRaw(TeamData teamData, ProgressChange progressChange) {
        teamData.markTaskCompleted(this);
    }
}
