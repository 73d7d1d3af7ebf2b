// Stand-in for the maker's Prominent Base DefaultDialogues: the dialogue an NPC job title opens by default.
package garbevan.prominentbase.data.dialogue;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class DefaultDialogues {
    private static final Map<String, class_2960> BY_TITLE_KEY = new HashMap<>();

    private DefaultDialogues() {}

    public static void register(String titleKey, class_2960 dialogueId) {
        BY_TITLE_KEY.put(titleKey, dialogueId);
    }

    public static class_2960 get(String titleKey) {
        return BY_TITLE_KEY.get(titleKey);
    }
}
