// Stand-in for the maker's Prominent Base DialogueTriggers: actions that dialogue options run, by id.
package garbevan.prominentbase.data.dialogue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class DialogueTriggers {
    private static final Map<class_2960, Consumer<class_3222>> TRIGGERS = new LinkedHashMap<>();

    private DialogueTriggers() {}

    public static void register(class_2960 id, Consumer<class_3222> action) {
        TRIGGERS.put(id, action);
    }

    /** Runs the trigger for the player, as choosing a dialogue option that names it does; false when none is registered. */
    public static boolean fire(class_2960 id, class_3222 player) {
        Consumer<class_3222> action = TRIGGERS.get(id);
        if (action == null) {
            return false;
        }
        action.accept(player);
        return true;
    }
}
