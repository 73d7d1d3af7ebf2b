// Stand-in for FTB Quests' BaseQuestFile: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dev.ftb.mods.ftbquests.quest.task.Task;
import net.minecraft.class_1297;

/** The quest book's objects by id and each team's progress. */
public class BaseQuestFile {
    private final Map<Long, QuestObjectBase> objects = new HashMap<>();
    private final Map<UUID, TeamData> teamData = new HashMap<>();

    /** Adds a quest and its tasks to the file. */
    public void add(Quest quest) {
        objects.put(quest.id, quest);
        for (Task task : quest.getTasksAsList()) {
            objects.put(task.id, task);
        }
    }

    public Quest getQuest(long id) {
        return objects.get(id) instanceof Quest quest ? quest : null;
    }

    public Task getTask(long id) {
        return objects.get(id) instanceof Task task ? task : null;
    }

    public TeamData getOrCreateTeamData(class_1297 player) {
        return teamData.computeIfAbsent(player.method_5667(), TeamData::new);
    }
}
