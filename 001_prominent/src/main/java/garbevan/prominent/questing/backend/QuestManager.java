/*
 * Keeps a single global active quest in a static field: startQuest replaces it, clearQuest removes
 * it, and QuestRenderer reads it every frame. createSimpleQuest only builds a quest with a target
 * and does not start it.
 */
package garbevan.prominent.questing.backend;

import net.minecraft.class_2561;

public class QuestManager {
    private static QuestData active = null;

    public static QuestData getActive() {
        return active;
    }

    public static void startQuest(QuestData data) {
        active = data;
    }

    public static void clearQuest() {
        active = null;
    }

    public static QuestData createSimpleQuest(class_2561 title, String dimension, double x, double y, double z) {
        QuestData q = new QuestData(title);
        q.setTarget(x, y, z, dimension);
        return q;
    }
}
