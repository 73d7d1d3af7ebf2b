// Stand-in for FTB Quests' QuestObjectBase: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.Optional;

import net.minecraft.class_2561;

public abstract class QuestObjectBase {
    protected long id;
    protected String rawTitle = "";

    protected QuestObjectBase(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    public class_2561 getTitle() {
        return class_2561.method_43470(rawTitle);
    }

    /** Parses a 16-digit (or shorter) hex object id such as "63A18694A9470D66"; a leading '#' is allowed. */
    public static Optional<Long> parseHexId(String id) {
        String hex = id.startsWith("#") ? id.substring(1) : id;
        if (hex.isEmpty() || hex.length() > 16) {
            return Optional.empty();
        }
        try {
            return Optional.of(Long.parseUnsignedLong(hex, 16));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
