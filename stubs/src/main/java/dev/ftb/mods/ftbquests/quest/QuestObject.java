// Stand-in for FTB Quests' QuestObject: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.util.ProgressChange;

public abstract class QuestObject extends QuestObjectBase {
    protected QuestObject(long id) {
        super(id);
    }

    /** Completes this object for the team, as an admin "force complete" does. */
    public abstract void forceProgressRaw(TeamData teamData, ProgressChange progressChange);
}
