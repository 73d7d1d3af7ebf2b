/*
 * Swaps FTB Quests' quest screen background for a tiled texture picked per chapter by redirecting
 * three calls inside QuestScreen.drawBackground: the BaseScreen background call and the second and
 * fourth Color4I.draw calls. When the config's affect_sidebars flag is on, the main area is
 * narrowed by the sidebar width on each side and the two colour fills get the texture instead.
 * When the flag is off, the fills draw as they normally would. All three paths share
 * prominent$drawBackground, which reads the config on every call, resolves the chapter's texture
 * and tiles it using image sizes kept in a static cache.
 */
package garbevan.prominent.mixin.client.ftbquests;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.ui.BaseScreen;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Chapter;

import garbevan.prominent.config.FtbQuestsCompatConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Replaces FTB Quests' quest screen background, and optionally the sidebar backgrounds, with a
 * tiled, configurable texture chosen per chapter.
 */
@Mixin(QuestScreen.class)
public abstract class QuestScreenBackgroundMixin {
    /**
     * Width cut from each side of the main area when sidebars are textured; it is only applied
     * when the full width exceeds twice this value.
     */
    private static final int SIDEBAR_WIDTH = 20;
    private static final class_2960 DEFAULT_BACKGROUND =
        new class_2960("prominent", "textures/ftbquests/backgrounds/default.png");
    private static final int MAX_TEXTURE_SIZE_CACHE_ENTRIES = 64;
    /**
     * The third constructor argument turns on access order, so each get moves the entry to the end
     * and the eldest entry is the least recently used one. Values are {width, height} in pixels.
     */
    private static final Map<class_2960, int[]> TEXTURE_SIZE_CACHE =
        new LinkedHashMap<>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<class_2960, int[]> eldest) {
            // Runs after each put, so a 65th entry evicts the least recently used one and the
            // cache never holds more than 64.
            return size() > MAX_TEXTURE_SIZE_CACHE_ENTRIES;
        }
    };

    /**
     * Shadow of QuestScreen's selected chapter; it may be null, and prominent$resolveBackground
     * then uses the default texture.
     */
    @Shadow private Chapter selectedChapter;

    @Redirect(
        method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
        at = @At(
            value = "INVOKE",
            target = "Ldev/ftb/mods/ftblibrary/ui/BaseScreen;drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V"
        )
    )
    private void prominent$drawCustomBackground(BaseScreen screen, class_332 context, Theme theme, int x, int y, int width, int height) {
        // Example: x=0 and width=300 draw from x=20 with width 260. At 40 or less the whole area
        // is drawn, since narrowing would leave no width.
        if (prominent$shouldAffectSidebars() && width > SIDEBAR_WIDTH * 2) {
            prominent$drawBackground(selectedChapter, context, x + SIDEBAR_WIDTH, y,
                width - SIDEBAR_WIDTH * 2, height);
        } else {
            prominent$drawBackground(selectedChapter, context, x, y, width, height);
        }
    }

    @Redirect(
        method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
        at = @At(
            value = "INVOKE",
            target = "Ldev/ftb/mods/ftblibrary/icon/Color4I;draw(Lnet/minecraft/class_332;IIII)V",
            ordinal = 1
        )
    )
    private void prominent$drawLeftSidebarBackground(Color4I color, class_332 context, int x, int y, int width, int height) {
        // Replaces the second Color4I.draw in drawBackground (ordinal 1); with the flag off the
        // original colour fill runs unchanged.
        if (prominent$shouldAffectSidebars()) {
            prominent$drawBackground(selectedChapter, context, x, y, width, height);
        } else {
            color.draw(context, x, y, width, height);
        }
    }

    @Redirect(
        method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
        at = @At(
            value = "INVOKE",
            target = "Ldev/ftb/mods/ftblibrary/icon/Color4I;draw(Lnet/minecraft/class_332;IIII)V",
            ordinal = 3
        )
    )
    private void prominent$drawRightSidebarBackground(Color4I color, class_332 context, int x, int y, int width, int height) {
        // Same as the ordinal-1 redirect, but for the fourth Color4I.draw call (ordinal 3).
        if (prominent$shouldAffectSidebars()) {
            prominent$drawBackground(selectedChapter, context, x, y, width, height);
        } else {
            color.draw(context, x, y, width, height);
        }
    }

    private static void prominent$drawBackground(Chapter chapter, class_332 context,
            int x, int y, int width, int height) {
        // An empty or negative area returns before the config is read or any render state is
        // touched.
        if (width <= 0 || height <= 0) {
            return;
        }

        FtbQuestsCompatConfig config = FtbQuestsCompatConfig.get();
        // Opacity is clamped to 0..1, so 1.7 draws at 1; zero or below skips drawing entirely.
        float opacity = prominent$clamp(config.background_opacity, 0F, 1F);
        if (opacity <= 0F) {
            return;
        }

        class_2960 texture = prominent$resolveBackground(chapter, config);
        int[] size = prominent$getTextureSize(texture);
        // Scale is floored at 0.01 and each tile at 1 pixel, so the loops below always advance.
        // Example: a 256-pixel image at scale 0.5 gives 128, while a 16-pixel image at 0.01 rounds
        // to 0 and becomes 1.
        int tileWidth = Math.max(1, Math.round(size[0] * Math.max(config.background_scale, 0.01F)));
        int tileHeight = Math.max(1, Math.round(size[1] * Math.max(config.background_scale, 0.01F)));

        // The offset is wrapped into [0, tile), so the first tile starts at or left of x and the
        // area is fully covered. Example: offset -10 with a tile of 128 wraps to 118, giving
        // startX = x - 118.
        double startX = x - prominent$positiveModulo(config.background_offset_x, tileWidth);
        double startY = y - prominent$positiveModulo(config.background_offset_y, tileHeight);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1F, 1F, 1F, opacity);
        context.method_44379(x, y, x + width, y + height);
        for (double drawX = startX; drawX < x + width; drawX += tileWidth) {
            for (double drawY = startY; drawY < y + height; drawY += tileHeight) {
                // The whole source image (origin 0,0, full width and height) is stretched onto one
                // tile-sized cell; the double position is floored so fractional offsets still land
                // on whole pixels.
                context.method_25293(texture, (int) Math.floor(drawX), (int) Math.floor(drawY),
                    tileWidth, tileHeight, 0F, 0F, size[0], size[1], size[0], size[1]);
            }
        }
        context.method_44380();
        // The shader colour is reset to opaque and blending is switched off, so later GUI drawing
        // does not inherit this opacity.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    private static boolean prominent$shouldAffectSidebars() {
        return FtbQuestsCompatConfig.get().affect_sidebars;
    }

    private static class_2960 prominent$resolveBackground(Chapter chapter, FtbQuestsCompatConfig config) {
        // The configured default is used only if it parses and exists as a resource; otherwise the
        // built-in default is used, and that one is not checked.
        class_2960 fallback = prominent$resolveTexture(config.default_background, DEFAULT_BACKGROUND);

        if (chapter == null) {
            return fallback;
        }

        // A chapter matches on its filename or on its numeric id in decimal, and the first
        // matching entry wins. If that entry's image is invalid, the fallback is used and later
        // entries are not tried.
        String categoryId = chapter.getFilename();
        String numericCategoryId = Long.toString(((QuestObjectBaseAccessor) chapter).prominent$getId());

        for (FtbQuestsCompatConfig.CategoryBackground background : config.category_backgrounds) {
            if (background == null || background.category_id == null || background.category_id.isBlank()) {
                continue;
            }

            // Configured ids are trimmed, so " 42 " matches numeric id 42.
            String configuredId = background.category_id.trim();
            if (configuredId.equals(categoryId) || configuredId.equals(numericCategoryId)) {
                return prominent$resolveTexture(background.image, fallback);
            }
        }

        return fallback;
    }

    /**
     * Blank input, a constructor exception on a malformed id, or a resource that does not exist
     * all return the fallback.
     */
    private static class_2960 prominent$resolveTexture(String rawTexture, class_2960 fallback) {
        if (rawTexture == null || rawTexture.isBlank()) {
            return fallback;
        }

        try {
            class_2960 texture = new class_2960(rawTexture.trim());
            return prominent$hasTexture(texture) ? texture : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static boolean prominent$hasTexture(class_2960 texture) {
        var client = class_310.method_1551();
        // With no client instance, no texture counts as present.
        return client != null && client.method_1478().method_14486(texture).isPresent();
    }

    /**
     * A failed size load is cached as 256x256 too, so it is not retried until it is evicted.
     */
    private static int[] prominent$getTextureSize(class_2960 texture) {
        int[] cached = TEXTURE_SIZE_CACHE.get(texture);
        if (cached != null) {
            return cached;
        }

        int[] loaded = prominent$loadTextureSize(texture);
        TEXTURE_SIZE_CACHE.put(texture, loaded);
        return loaded;
    }

    /**
     * Reads the image only to get its dimensions and falls back to 256x256 when there is no
     * client, no resource, or an IOException. The try-with-resources closes both the stream and
     * the image.
     */
    private static int[] prominent$loadTextureSize(class_2960 texture) {
        var client = class_310.method_1551();
        if (client == null) {
            return new int[] { 256, 256 };
        }

        Optional<class_3298> optionalResource = client.method_1478().method_14486(texture);
        if (optionalResource.isEmpty()) {
            return new int[] { 256, 256 };
        }

        try (InputStream stream = optionalResource.get().method_14482();
             class_1011 image = class_1011.method_4309(stream)) {
            return new int[] { image.method_4307(), image.method_4323() };
        } catch (IOException ignored) {
            return new int[] { 256, 256 };
        }
    }

    private static float prominent$clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Java's % keeps the dividend's sign, so a negative remainder is shifted up by one modulus;
     * -10 % 128 = -10 becomes 118.
     */
    private static double prominent$positiveModulo(float value, int modulus) {
        double mod = value % modulus;
        return mod < 0D ? mod + modulus : mod;
    }
}
