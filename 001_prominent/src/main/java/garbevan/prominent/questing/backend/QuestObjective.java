package garbevan.prominent.questing.backend;

import net.minecraft.class_2561;

/** One line of a quest: its text and whether it is done. */
public class QuestObjective {
    private final class_2561 text;
    private final boolean completed;

    public QuestObjective(class_2561 text, boolean completed) {
        this.text = text;
        this.completed = completed;
    }

    public class_2561 getText() {
        return text;
    }

    public boolean isCompleted() {
        return completed;
    }
}
