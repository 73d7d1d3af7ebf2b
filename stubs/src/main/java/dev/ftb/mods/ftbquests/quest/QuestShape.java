// Stand-in for FTB Quests' QuestShape: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashMap;
import java.util.Map;

/** Quest shapes by id; every shape id a quest names exists, as the shapes bundled with FTB Quests do. */
public class QuestShape {
    private static final Map<String, QuestShape> MAP = new HashMap<>();

    private final String id;

    private QuestShape(String id) {
        this.id = id;
    }

    public static QuestShape get(String id) {
        return MAP.computeIfAbsent(id, QuestShape::new);
    }
}
