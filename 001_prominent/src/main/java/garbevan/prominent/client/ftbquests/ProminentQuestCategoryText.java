/*
 * Replaces the titles of a few chosen quest chapters with an animated two-colour gradient built by
 * TextAPI, looked up by the chapter's numeric id. Any other object or chapter keeps its title
 * unchanged.
 */
package garbevan.prominent.client.ftbquests;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.mixin.client.ftbquests.QuestObjectBaseAccessor;

import java.util.Map;

import net.minecraft.class_2561;

/**
 * Animated gradient titles for selected FTB Quest chapters.
 */
public final class ProminentQuestCategoryText {
    private static final int GRADIENT_PHASE = 1;
    private static final float GRADIENT_SPEED = 2.0F;

    /**
     * Maps a chapter id to its start and end colours, and a chapter missing from this map keeps
     * its plain title. Map.of rejects duplicate keys, so each id can appear only once.
     */
    private static final Map<Long, int[]> CATEGORY_GRADIENTS = Map.of(
            1429003986260953728L, new int[] { 0xFC5E03, 0x37304A },
            8018439047290288824L, new int[] { 0xFC5E03, 0x37304A },
            3723137104669503717L, new int[] { 0x633A8C, 0x963CBA },
            4049964242360116399L, new int[] { 0xD9C31E, 0xD9AA1E }
    );

    private ProminentQuestCategoryText() {
    }

    public static class_2561 getAnimatedTitle(QuestObjectBase object, class_2561 title) {
        // Null titles and objects that are not chapters are returned as they are.
        if (!(object instanceof Chapter) || title == null) return title;

        // Chapter id is read through the accessor mixin
        long id = ((QuestObjectBaseAccessor) object).prominent$getId();
        int[] colors = CATEGORY_GRADIENTS.get(id);

        if (colors == null) return title;

        // Only the plain string is kept, so the title's own styling is replaced by the gradient.
        String rawTitle = title.getString();
        if (rawTitle.isBlank()) return title;

        return TextAPI.Styles.getGradient(
                class_2561.method_43470(rawTitle),
                GRADIENT_PHASE,
                colors[0],
                colors[1],
                GRADIENT_SPEED
        );
    }
}
