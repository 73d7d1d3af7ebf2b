// Stand-in for the maker's Prominent Base DialogueConditions: checks that show or hide dialogue options, by id.
package garbevan.prominentbase.data.dialogue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class DialogueConditions {
    private static final Map<class_2960, Predicate<class_3222>> CONDITIONS = new LinkedHashMap<>();

    private DialogueConditions() {}

    public static void register(class_2960 id, Predicate<class_3222> condition) {
        CONDITIONS.put(id, condition);
    }

    /** Whether the condition holds for the player; an unknown condition does not. */
    public static boolean test(class_2960 id, class_3222 player) {
        Predicate<class_3222> condition = CONDITIONS.get(id);
        return condition != null && condition.test(player);
    }
}
