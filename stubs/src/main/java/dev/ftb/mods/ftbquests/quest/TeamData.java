// Stand-in for FTB Quests' TeamData: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import dev.ftb.mods.ftbquests.quest.task.Task;

/** One team's progress (here one team per player): start and completion dates by object id, completed tasks. */
public class TeamData {
    private final UUID teamId;
    private final Map<Long, Date> started = new HashMap<>();
    private final Map<Long, Date> completed = new HashMap<>();
    private final Set<Long> completedTasks = new HashSet<>();

    public TeamData(UUID teamId) {
        this.teamId = teamId;
    }

    public UUID getTeamId() {
        return teamId;
    }

    public boolean isCompleted(QuestObjectBase object) {
        return object instanceof Task ? completedTasks.contains(object.id) : completed.containsKey(object.id);
    }

    /** A quest counts as started once it has a start date or any of its tasks is done; a task once it is done. */
    public boolean isStarted(QuestObject object) {
        if (object instanceof Quest quest) {
            return started.containsKey(quest.id) || quest.getTasksAsList().stream().anyMatch(this::isCompleted);
        }
        return isCompleted(object) || started.containsKey(object.id);
    }

    /** True when every dependency of the quest is completed. */
    public boolean canStartTasks(Quest quest) {
        return quest.getDependencies().stream().allMatch(this::isCompleted);
    }

    public void setStarted(long id, Date date) {
        if (date == null) {
            started.remove(id);
        } else {
            started.put(id, date);
        }
    }

    public boolean setCompleted(long id, Date date) {
        return date != null ? completed.put(id, date) == null : completed.remove(id) != null;
    }

    /** Completes the task; the quest completes with its last task. */
    public void markTaskCompleted(Task task) {
        completedTasks.add(task.id);
        Quest quest = task.getQuest();
        if (!isCompleted(quest) && quest.getTasksAsList().stream().allMatch(this::isCompleted)) {
            Date now = new Date();
            started.putIfAbsent(quest.id, now);
            completed.put(quest.id, now);
        }
    }
}
