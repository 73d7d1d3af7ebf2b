// Stand-in for FTB Quests' Quest: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.util.ProgressChange;

public class Quest extends QuestObject {
    private final List<Task> tasks = new ArrayList<>();
    private final List<Quest> dependencies = new ArrayList<>();
    private boolean requireSequentialTasks;
    private boolean invisible;
    private String shape = "circle";

    public Quest(long id) {
        super(id);
    }

    public String getShape() {
        return shape;
    }

    public List<Task> getTasksAsList() {
        return tasks;
    }

    public List<Quest> getDependencies() {
        return dependencies;
    }

    public boolean getRequireSequentialTasks() {
        return requireSequentialTasks;
    }

    public void setRequireSequentialTasks(boolean requireSequentialTasks) {
        this.requireSequentialTasks = requireSequentialTasks;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** Shown in the book unless marked invisible, or while its dependencies are not done. */
    public boolean isVisible(TeamData teamData) {
        return !invisible && teamData.canStartTasks(this);
    }

    @Override
    public void forceProgressRaw(TeamData teamData, ProgressChange progressChange) {
        for (Task task : tasks) {
            task.forceProgressRaw(teamData, progressChange);
        }
        teamData.setStarted(id, progressChange.getDate());
        teamData.setCompleted(id, progressChange.getDate());
    }
}
