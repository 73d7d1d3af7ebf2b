// Stand-in for FTB Quests' Chapter: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

public class Chapter extends QuestObjectBase {
    private final String filename;

    public Chapter(long id, String filename, String title) {
        super(id);
        this.filename = filename;
        this.rawTitle = title;
    }

    public String getFilename() {
        return filename;
    }
}
