// Stand-in for FTB Quests' QuestObjectBase: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import net.minecraft.class_2561;

public abstract class QuestObjectBase {
    protected long id;
    protected String rawTitle = "";

    protected QuestObjectBase(long id) {
        this.id = id;
    }

    public class_2561 getTitle() {
        return class_2561.method_43470(rawTitle);
    }
}
