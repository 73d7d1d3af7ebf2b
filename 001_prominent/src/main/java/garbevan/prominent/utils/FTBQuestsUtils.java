/*
 * Wraps the FTB Quests API to read and force the progress of quests and tasks for a server
 * player's team. Each operation follows the same path: fetch the quest file with
 * getQuestFile(false), look up the object by id, get or create the player's TeamData, then act on
 * it. A missing piece at any step yields NOT_FOUND or false rather than an exception. Each String
 * overload first goes through parseQuestObjectId and maps an unparseable id to the same not-found
 * result. The boolean helpers compare a ProgressState against one value.
 */
package garbevan.prominent.utils;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.util.ProgressChange;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_3222;

public final class FTBQuestsUtils {
    /**
     * Returned by parseQuestObjectId for ids that can't be parsed; the String overloads check for
     * it before any lookup.
     */
    private static final long INVALID_OBJECT_ID = Long.MIN_VALUE;

    private FTBQuestsUtils() {
    }

    /**
     * Result of a state lookup. NOT_FOUND covers a null player, no quest file, an unknown id and
     * missing team data alike.
     */
    public enum ProgressState {
        NOT_FOUND,
        LOCKED,
        AVAILABLE,
        IN_PROGRESS,
        COMPLETED
    }

    /**
     * The checks run in order: completed wins over started, and started wins over locked, so a
     * started quest reports IN_PROGRESS even if canStartTasks is now false.
     */
    public static ProgressState getQuestState(class_3222 player, long questId) {
        if (player == null) {
            return ProgressState.NOT_FOUND;
        }

        BaseQuestFile questFile = getServerQuestFile();
        if (questFile == null) {
            return ProgressState.NOT_FOUND;
        }

        Quest quest = questFile.getQuest(questId);
        if (quest == null) {
            return ProgressState.NOT_FOUND;
        }

        TeamData teamData = getTeamData(questFile, player);
        if (teamData == null) {
            return ProgressState.NOT_FOUND;
        }

        if (teamData.isCompleted(quest)) {
            return ProgressState.COMPLETED;
        }

        if (teamData.isStarted(quest)) {
            return ProgressState.IN_PROGRESS;
        }

        if (!teamData.canStartTasks(quest)) {
            return ProgressState.LOCKED;
        }

        return ProgressState.AVAILABLE;
    }

    public static ProgressState getQuestState(class_3222 player, String questId) {
        long parsedQuestId = parseQuestObjectId(questId);
        return parsedQuestId == INVALID_OBJECT_ID ? ProgressState.NOT_FOUND : getQuestState(player, parsedQuestId);
    }

    public static boolean isQuestCompleted(class_3222 player, long questId) {
        return getQuestState(player, questId) == ProgressState.COMPLETED;
    }

    public static boolean isQuestCompleted(class_3222 player, String questId) {
        return getQuestState(player, questId) == ProgressState.COMPLETED;
    }

    public static boolean isQuestStarted(class_3222 player, long questId) {
        return getQuestState(player, questId) == ProgressState.IN_PROGRESS;
    }

    public static boolean isQuestStarted(class_3222 player, String questId) {
        return getQuestState(player, questId) == ProgressState.IN_PROGRESS;
    }

    public static boolean isQuestLocked(class_3222 player, long questId) {
        return getQuestState(player, questId) == ProgressState.LOCKED;
    }

    public static boolean isQuestLocked(class_3222 player, String questId) {
        return getQuestState(player, questId) == ProgressState.LOCKED;
    }

    /**
     * Visibility comes from Quest.isVisible for the team and is separate from ProgressState.
     */
    public static boolean isQuestVisible(class_3222 player, long questId) {
        if (player == null) {
            return false;
        }

        BaseQuestFile questFile = getServerQuestFile();
        if (questFile == null) {
            return false;
        }

        Quest quest = questFile.getQuest(questId);
        if (quest == null) {
            return false;
        }

        TeamData teamData = getTeamData(questFile, player);
        return teamData != null && quest.isVisible(teamData);
    }

    public static boolean isQuestVisible(class_3222 player, String questId) {
        long parsedQuestId = parseQuestObjectId(questId);
        return parsedQuestId != INVALID_OBJECT_ID && isQuestVisible(player, parsedQuestId);
    }

    /**
     * Returns true at once if the team has already completed the quest. Otherwise it forces
     * progress with notifications, using the id from method_5667, and returns the team's
     * completion state afterwards.
     */
    public static boolean completeQuest(class_3222 player, long questId) {
        if (player == null) {
            return false;
        }

        BaseQuestFile questFile = getServerQuestFile();
        if (questFile == null) {
            return false;
        }

        Quest quest = questFile.getQuest(questId);
        if (quest == null) {
            return false;
        }

        TeamData teamData = getTeamData(questFile, player);
        if (teamData == null) {
            return false;
        }

        if (teamData.isCompleted(quest)) {
            return true;
        }

        ProgressChange progressChange = new ProgressChange(questFile, quest, player.method_5667()).withNotifications();
        quest.forceProgressRaw(teamData, progressChange);

        // Mark it directly if forcing progress did not complete the quest
        if (!teamData.isCompleted(quest)) {
            // Both marks use the change's date, so started and completed share one timestamp.
            teamData.setStarted(quest.getId(), progressChange.getDate());
            teamData.setCompleted(quest.getId(), progressChange.getDate());
        }

        return teamData.isCompleted(quest);
    }

    public static boolean completeQuest(class_3222 player, String questId) {
        long parsedQuestId = parseQuestObjectId(questId);
        return parsedQuestId != INVALID_OBJECT_ID && completeQuest(player, parsedQuestId);
    }

    /**
     * Unlike getQuestState, the lock check comes before the started check, so a started task whose
     * predecessor is unfinished reports LOCKED.
     */
    public static ProgressState getTaskState(class_3222 player, long taskId) {
        if (player == null) {
            return ProgressState.NOT_FOUND;
        }

        BaseQuestFile questFile = getServerQuestFile();
        if (questFile == null) {
            return ProgressState.NOT_FOUND;
        }

        Task task = questFile.getTask(taskId);
        if (task == null) {
            return ProgressState.NOT_FOUND;
        }

        TeamData teamData = getTeamData(questFile, player);
        if (teamData == null) {
            return ProgressState.NOT_FOUND;
        }

        if (teamData.isCompleted(task)) {
            return ProgressState.COMPLETED;
        }

        if (isTaskLocked(teamData, task)) {
            return ProgressState.LOCKED;
        }

        if (teamData.isStarted(task)) {
            return ProgressState.IN_PROGRESS;
        }

        return ProgressState.AVAILABLE;
    }

    public static ProgressState getTaskState(class_3222 player, String taskId) {
        long parsedTaskId = parseQuestObjectId(taskId);
        return parsedTaskId == INVALID_OBJECT_ID ? ProgressState.NOT_FOUND : getTaskState(player, parsedTaskId);
    }

    public static boolean isTaskCompleted(class_3222 player, long taskId) {
        return getTaskState(player, taskId) == ProgressState.COMPLETED;
    }

    public static boolean isTaskCompleted(class_3222 player, String taskId) {
        return getTaskState(player, taskId) == ProgressState.COMPLETED;
    }

    public static boolean isTaskInProgress(class_3222 player, long taskId) {
        return getTaskState(player, taskId) == ProgressState.IN_PROGRESS;
    }

    public static boolean isTaskInProgress(class_3222 player, String taskId) {
        return getTaskState(player, taskId) == ProgressState.IN_PROGRESS;
    }

    public static boolean isTaskLocked(class_3222 player, long taskId) {
        return getTaskState(player, taskId) == ProgressState.LOCKED;
    }

    public static boolean isTaskLocked(class_3222 player, String taskId) {
        return getTaskState(player, taskId) == ProgressState.LOCKED;
    }

    /**
     * Same flow as completeQuest but for a single task; markTaskCompleted is the fallback when
     * forcing progress leaves the task incomplete.
     */
    public static boolean completeTask(class_3222 player, long taskId) {
        if (player == null) {
            return false;
        }

        BaseQuestFile questFile = getServerQuestFile();
        if (questFile == null) {
            return false;
        }

        Task task = questFile.getTask(taskId);
        if (task == null) {
            return false;
        }

        TeamData teamData = getTeamData(questFile, player);
        if (teamData == null) {
            return false;
        }

        if (teamData.isCompleted(task)) {
            return true;
        }

        ProgressChange progressChange = new ProgressChange(questFile, task, player.method_5667()).withNotifications();
        task.forceProgressRaw(teamData, progressChange);

        if (!teamData.isCompleted(task)) {
            teamData.markTaskCompleted(task);
        }

        return teamData.isCompleted(task);
    }

    public static boolean completeTask(class_3222 player, String taskId) {
        long parsedTaskId = parseQuestObjectId(taskId);
        return parsedTaskId != INVALID_OBJECT_ID && completeTask(player, parsedTaskId);
    }

    private static BaseQuestFile getServerQuestFile() {
        return FTBQuestsAPI.api().getQuestFile(false);
    }

    /**
     * Guards against a null quest file, although every shown caller has already checked it.
     */
    private static TeamData getTeamData(BaseQuestFile questFile, class_3222 player) {
        return questFile == null ? null : questFile.getOrCreateTeamData(player);
    }

    // A task is locked if its quest can't start yet, or if sequential tasks are required and the previous one is unfinished
    private static boolean isTaskLocked(TeamData teamData, Task task) {
        Quest quest = task.getQuest();
        if (!teamData.canStartTasks(quest)) {
            return true;
        }

        if (!quest.getRequireSequentialTasks()) {
            return false;
        }

        List<Task> tasks = quest.getTasksAsList();
        // Example: for tasks [A, B, C], asking about B (index 1) checks A. The first task (index
        // 0) and a task missing from the list (index -1) are never locked by order.
        int taskIndex = tasks.indexOf(task);
        return taskIndex > 0 && !teamData.isCompleted(tasks.get(taskIndex - 1));
    }

    // Accepts either a hex id or a decimal id
    private static long parseQuestObjectId(String rawId) {
        // Null, empty or whitespace-only ids are rejected before any parsing.
        if (rawId == null || rawId.isBlank()) {
            return INVALID_OBJECT_ID;
        }

        String trimmedId = rawId.trim();
        // The hex parse runs first; the decimal parse is reached only when it comes back empty.
        Optional<Long> parsedHexId = QuestObjectBase.parseHexId(trimmedId);
        if (parsedHexId.isPresent()) {
            return parsedHexId.get();
        }

        try {
            return Long.parseLong(trimmedId);
        } catch (NumberFormatException ignored) {
            // Numbers outside the long range also end up here.
            return INVALID_OBJECT_ID;
        }
    }
}
