package garbevan.prominent.client.nametag;

import garbevan.prominent.config.NametagSpellbookIconConfig;
import garbevan.prominentbase.client.render.IrisNametagContext;
import garbevan.prominentbase.client.render.LevelPlateRenderer;

import net.minecraft.class_1058;
import net.minecraft.class_1074;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.minecraft.class_898;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.item.trinket.SpellBookItem;
import net.spell_engine.compat.TrinketsCompat;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Renders the class line on a player's nametag: the equipped spellbook's icon framed by
 * {@code <} {@code >}, followed by an optional class title, plus an optional level plate. A
 * see-through and a normal pass are drawn unless the player is sneaking. A player with no
 * equipped spellbook gets the no-class icon.
 */
public final class NametagClassLineRenderer {
    /** Vertical line offset, used for the below-name scoreboard shift and to lift the level plate. */
    public static final float LINE_OFFSET = 0.25875F;

    /** Spaces reserved at the start of a line for the icon or the level plate. */
    private static final String ICON_PADDING = "   ";

    /** Square icon size in nametag units. */
    private static final float ICON_SIZE = 10.0f;

    /** Translucent pass opacity, out of 255. */
    private static final int DIM_ALPHA = 32;

    /** Squared distance (64 blocks) beyond which the line is skipped. */
    private static final double LABEL_RENDER_DISTANCE_SQ = 64.0d * 64.0d;

    /**
     * Lang key prefix for a spellbook's title, looked up as
     * {@code prefix + namespace + "." + path}. Optional: a spellbook with no such key just
     * renders the "<   >"-framed icon alone.
     */
    private static final String TITLE_KEY_PREFIX = "prominent.class_title.";

    /** Shown instead of a spellbook icon when {@link NametagSpellbookIconConfig#noSpellbookTexture()} is null. */
    private static final class_2960 NO_CLASS_TEXTURE = new class_2960("prominent", "textures/icon/class/no_class.png");

    record Icon(class_2960 texture, float minU, float maxU, float minV, float maxV) {}

    /** Level set by {@link #styleName} and consumed by the next {@link #render} call. */
    private static int pendingLevel = -1;

    private NametagClassLineRenderer() {}

    public static boolean enabled() {
        return NametagSpellbookIconConfig.get().enabled;
    }

    /** Re-styles the player's name text to this relation's color, or leaves it untouched if disabled. */
    public static class_2561 styleName(class_742 player, class_2561 name) {
        pendingLevel = -1;
        if (!enabled()) {
            return name;
        }
        // Flatten to a plain string so the whole name takes the relation color.
        int color = NametagClassColors.get(NametagRelationResolver.resolve(player));
        class_5250 styled = class_2561.method_43470(name.getString())
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color & 0xFFFFFF)));
        // Leave room at the start of the name for the level plate.
        if (NametagSpellbookIconConfig.get().show_level_plate) {
            int level = ClientPlayerLevels.levelFor(player);
            if (level > 0) {
                pendingLevel = level;
                return class_2561.method_43470(ICON_PADDING).method_10852(styled);
            }
        }
        return styled;
    }

    /**
     * Draws the class line for {@code player}, and the level plate at the left edge of the
     * name if {@link #styleName} set a level for it.
     */
    public static void render(class_898 dispatcher, class_327 textRenderer, class_742 player,
            class_2561 nameText, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Always consumed, so an early return below can never leave a stale level behind for the
        // next player's render call.
        int level = pendingLevel;
        pendingLevel = -1;

        if (!enabled()) {
            return;
        }

        double squaredDistance = dispatcher.method_23168(player);
        if (squaredDistance > LABEL_RENDER_DISTANCE_SQ) {
            return;
        }

        class_1799 book = equippedSpellbook(player);
        Icon icon = icon(book);
        if (icon == null) {
            return;
        }

        int color = NametagClassColors.get(NametagRelationResolver.resolve(player));
        class_2561 line = buildLine(book, color);

        int irisRestore = IrisNametagContext.push();
        try {
            matrices.method_22903();
            matrices.method_22904(0.0, player.method_51152(), 0.0);
            // Shift up when a below-name scoreboard objective is shown nearby.
            if (squaredDistance < 100.0 && player.method_7327().method_1189(2) != null) {
                matrices.method_46416(0.0f, LINE_OFFSET, 0.0f);
            }
            matrices.method_22907(dispatcher.method_24197());
            matrices.method_22905(-0.025f, -0.025f, 0.025f);

            Matrix4f matrix = matrices.method_23760().method_23761();
            float xOffset = -textRenderer.method_27525(line) / 2.0f;
            float iconLeft = xOffset + textRenderer.method_1727("<");

            int backgroundColor = (int) (class_310.method_1551().field_1690.method_19343(0.25f) * 255.0f) << 24;
            boolean seeThrough = !player.method_21751();

            if (seeThrough) {
                textRenderer.method_30882(line, xOffset, 0.0f, 0x20FFFFFF, false, matrix, vertexConsumers,
                        class_327.class_6415.field_33994, backgroundColor, light);
                drawIcon(vertexConsumers.getBuffer(class_1921.method_23030(icon.texture())), matrix, iconLeft, icon, DIM_ALPHA, light);
                textRenderer.method_30882(line, xOffset, 0.0f, 0xFFFFFFFF, false, matrix, vertexConsumers,
                        class_327.class_6415.field_33993, 0, light);
                drawIcon(vertexConsumers.getBuffer(class_1921.method_23028(icon.texture())), matrix, iconLeft, icon, 255, light);
            } else {
                // Sneaking: a single dim pass.
                textRenderer.method_30882(line, xOffset, 0.0f, 0x20FFFFFF, false, matrix, vertexConsumers,
                        class_327.class_6415.field_33993, backgroundColor, light);
                drawIcon(vertexConsumers.getBuffer(class_1921.method_23028(icon.texture())), matrix, iconLeft, icon, DIM_ALPHA, light);
            }

            matrices.method_22909();

            // Level plate: one LINE_OFFSET higher, at the left edge of the name.
            if (level > 0) {
                matrices.method_22903();
                matrices.method_22904(0.0, player.method_51152(), 0.0);
                if (squaredDistance < 100.0 && player.method_7327().method_1189(2) != null) {
                    matrices.method_46416(0.0f, LINE_OFFSET, 0.0f);
                }
                matrices.method_46416(0.0f, LINE_OFFSET, 0.0f);
                matrices.method_22907(dispatcher.method_24197());
                matrices.method_22905(-0.025f, -0.025f, 0.025f);

                float levelNameXOffset = -textRenderer.method_27525(nameText) / 2.0f;
                if (seeThrough) {
                    LevelPlateRenderer.draw(matrices, vertexConsumers, textRenderer, levelNameXOffset, -1.0f, ICON_SIZE,
                            level, light, class_327.class_6415.field_33994, DIM_ALPHA);
                    LevelPlateRenderer.draw(matrices, vertexConsumers, textRenderer, levelNameXOffset, -1.0f, ICON_SIZE,
                            level, light, class_327.class_6415.field_33993, 255);
                } else {
                    LevelPlateRenderer.draw(matrices, vertexConsumers, textRenderer, levelNameXOffset, -1.0f, ICON_SIZE,
                            level, light, class_327.class_6415.field_33993, DIM_ALPHA);
                }

                matrices.method_22909();
            }
        } finally {
            IrisNametagContext.pop(irisRestore);
        }
    }

    /** "<" + 3 pad spaces + optional spellbook title + ">" -- the space in the middle holds the icon quad. */
    private static class_2561 buildLine(@Nullable class_1799 book, int color) {
        class_5250 line = class_2561.method_43470("<" + ICON_PADDING);
        if (book != null) {
            class_2960 id = class_7923.field_41178.method_10221(book.method_7909());
            String titleKey = TITLE_KEY_PREFIX + id.method_12836() + "." + id.method_12832();
            if (class_1074.method_4663(titleKey)) {
                line.method_10852(class_2561.method_43471(titleKey));
            }
        }
        line.method_10852(class_2561.method_43470(">"));
        return line.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color & 0xFFFFFF)));
    }

    private static void drawIcon(class_4588 consumer, Matrix4f matrix, float left, Icon icon, int alpha, int light) {
        float x0 = left;
        float x1 = left + ICON_SIZE;
        float y0 = -1.0f;
        float y1 = y0 + ICON_SIZE;

        // Same light as the text of the line.
        consumer.method_22918(matrix, x0, y0, 0.0f).method_1336(255, 255, 255, alpha).method_22913(icon.minU(), icon.minV()).method_22916(light).method_1344();
        consumer.method_22918(matrix, x0, y1, 0.0f).method_1336(255, 255, 255, alpha).method_22913(icon.minU(), icon.maxV()).method_22916(light).method_1344();
        consumer.method_22918(matrix, x1, y1, 0.0f).method_1336(255, 255, 255, alpha).method_22913(icon.maxU(), icon.maxV()).method_22916(light).method_1344();
        consumer.method_22918(matrix, x1, y0, 0.0f).method_1336(255, 255, 255, alpha).method_22913(icon.maxU(), icon.minV()).method_22916(light).method_1344();
    }

    @Nullable
    static Icon iconFor(@Nullable class_1657 player) {
        return icon(player != null ? equippedSpellbook(player) : null);
    }

    /**
     * The icon to show for {@code book}: the configured no-spellbook texture (or
     * {@link #NO_CLASS_TEXTURE}) if {@code book} is null, else a configured custom texture,
     * else the item's model sprite; null if there is no sprite.
     */
    @Nullable
    private static Icon icon(@Nullable class_1799 book) {
        if (book == null) {
            class_2960 noClass = NametagSpellbookIconConfig.noSpellbookTexture();
            return new Icon(noClass != null ? noClass : NO_CLASS_TEXTURE, 0, 1, 0, 1);
        }
        class_2960 id = class_7923.field_41178.method_10221(book.method_7909());
        class_2960 custom = NametagSpellbookIconConfig.customTexture(id);
        if (custom != null) {
            return new Icon(custom, 0, 1, 0, 1);
        }
        class_1058 sprite = class_310.method_1551().method_1480()
                .method_4012().method_3308(book).method_4711();
        if (sprite == null) {
            return null;
        }
        return new Icon(sprite.method_45852(), sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575());
    }

    /**
     * Trinket slot first, off-hand as a fallback when spell books are allowed there. null
     * when neither holds a {@link SpellBookItem}.
     */
    @Nullable
    private static class_1799 equippedSpellbook(class_1657 player) {
        try {
            if (TrinketsCompat.isEnabled()) {
                class_1799 trinketBook = TrinketsCompat.getSpellBookStack(player);
                if (trinketBook != null && !trinketBook.method_7960()) {
                    return trinketBook;
                }
            }
        } catch (Throwable ignored) {
            // Trinkets lookup failed -> fall through to the off-hand check.
        }
        if (SpellEngineMod.config != null && SpellEngineMod.config.spell_book_offhand) {
            class_1799 offHand = player.method_6079();
            if (!offHand.method_7960() && offHand.method_7909() instanceof SpellBookItem) {
                return offHand;
            }
        }
        return null;
    }
}
