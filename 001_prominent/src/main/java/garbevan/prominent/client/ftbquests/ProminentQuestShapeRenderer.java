/*
 * Draws quest shapes from textures in the prominent namespace. It picks a completed or plain
 * variant from the team's progress and falls back to a generic texture when a shape's own file is
 * absent. The four draw methods fetch the same icon through a small cache and differ only in tint:
 * none, pulsing white, dark lock shade, or fixed white for hover. Any shape id without its own
 * texture ends up drawn with the generic one.
 */
package garbevan.prominent.client.ftbquests;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renders Prominent-owned FTB Quest shapes.
 */
public final class ProminentQuestShapeRenderer {

    private static final Set<String> CUSTOM_SHAPES = Set.of(
            "circle",
            "diamond",
            "gear",
            "heart",
            "hexagon",
            "octagon",
            "pentagon",
            "rsquare",
            "square"
    );

    /**
     * Lists shape ids whose texture file name differs from the id, and unlisted ids use the id
     * itself. For example, a completed "rsquare" resolves to rounded_square_completed.
     */
    private static final Map<String, String> SHAPE_TEXTURE_NAMES = Map.of(
            "rsquare", "rounded_square"
    );

    private static final int MAX_ICON_CACHE_ENTRIES = 32;
    /**
     * Access order (the constructor's third argument, true) together with removeEldestEntry makes
     * this a least-recently-used cache. Once a 33rd key is added, the entry used longest ago is
     * dropped. Keys are resolved texture names, so every shape that falls back shares the generic
     * entries.
     */
    private static final Map<String, ImageIcon> ICON_CACHE = new LinkedHashMap<>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ImageIcon> eldest) {
            return size() > MAX_ICON_CACHE_ENTRIES;
        }
    };

    private static final String GENERIC_TEXTURE = "generic_epic";

    private static final int HOVER_ALPHA = 100;
    private static final int LOCK_DARKEN_ALPHA = 0x99;

    private ProminentQuestShapeRenderer() {
    }

    public static boolean hasCustomShape(String shapeId) {
        return shapeId != null && CUSTOM_SHAPES.contains(shapeId);
    }

    public static void drawBase(String shapeId, Quest quest, TeamData teamData, class_332 context, int x, int y, int width, int height) {
        ImageIcon icon = getQuestIcon(shapeId, quest, teamData);
        icon.draw(context, x, y, width, height);
    }

    public static void drawSelectionOverlay(String shapeId, Quest quest, TeamData teamData, class_332 context, int x, int y, int width, int height) {
        // Alpha follows a sine of wall-clock time, ranging from 0 to 100. At 0.003 radians per
        // millisecond it repeats roughly every 2.1 seconds, and a sine of 0.5 gives 75.
        int alpha = (int) (Math.sin(System.currentTimeMillis() * 0.003) * 50 + 50);
        ImageIcon icon = getQuestIcon(shapeId, quest, teamData);
        icon.withColor(Color4I.WHITE.withAlpha(alpha)).draw(context, x, y, width, height);
    }

    public static void drawLockOverlay(String shapeId, Quest quest, TeamData teamData, class_332 context, int x, int y, int width, int height) {
        ImageIcon icon = getQuestIcon(shapeId, quest, teamData);
        icon.withColor(Color4I.BLACK.withAlpha(LOCK_DARKEN_ALPHA)).draw(context, x, y, width, height);
    }

    public static void drawHoverOverlay(String shapeId, Quest quest, TeamData teamData, class_332 context, int x, int y, int width, int height) {
        ImageIcon icon = getQuestIcon(shapeId, quest, teamData);
        icon.withColor(Color4I.WHITE.withAlpha(HOVER_ALPHA)).draw(context, x, y, width, height);
    }

    private static ImageIcon getQuestIcon(String shapeId, Quest quest, TeamData teamData) {
        // A null teamData counts as not completed.
        boolean isCompleted = teamData != null && teamData.isCompleted(quest);
        return getIcon(shapeId, isCompleted);
    }

    private static ImageIcon getIcon(String shapeId, boolean completed) {
        // The resource lookup runs on every call; only the icon for the resolved key is cached.
        String textureKey = resolveTextureKey(shapeId, completed);
        return ICON_CACHE.computeIfAbsent(textureKey, ProminentQuestShapeRenderer::createIcon);
    }

    private static String resolveTextureKey(String shapeId, boolean completed) {
        String textureBase = SHAPE_TEXTURE_NAMES.getOrDefault(shapeId, shapeId);
        String requestedKey = completed ? textureBase + "_completed" : textureBase;
        // The fallback keeps the completed state, so a missing gear_completed becomes
        // generic_epic_completed rather than generic_epic.
        if (hasTexture(requestedKey)) return requestedKey;

        return completed ? GENERIC_TEXTURE + "_completed" : GENERIC_TEXTURE;
    }

    private static boolean hasTexture(String textureName) {
        var client = class_310.method_1551();
        // With no client instance every check fails, so every shape resolves to the generic
        // texture.
        if (client == null) return false;

        // An empty lookup result sends resolveTextureKey to the generic fallback.
        return client.method_1478()
                .method_14486(createTextureId(textureName))
                .isPresent();
    }

    private static ImageIcon createIcon(String textureName) {
        return new ImageIcon(createTextureId(textureName));
    }

    private static class_2960 createTextureId(String textureName) {
        // For example, rounded_square_completed becomes
        // prominent:textures/ftbquests/shapes/rounded_square_completed.png.
        return new class_2960("prominent", "textures/ftbquests/shapes/" + textureName + ".png");
    }
}
