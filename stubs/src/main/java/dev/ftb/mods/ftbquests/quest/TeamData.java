// Stand-in for FTB Quests' TeamData: a team's completed quest objects.
package dev.ftb.mods.ftbquests.quest;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class TeamData {
    private final Set<Long> completed = new HashSet<>();

    public boolean isCompleted(QuestObjectBase object) {
        return completed.contains(object.id);
    }

    public boolean setCompleted(long id, Date time) {
        return time != null ? completed.add(id) : completed.remove(id);
    }
}
