/*
 * Shows a list of entries under a centered header, narrowed by a case-insensitive title filter and
 * scrolled by the wheel or by dragging a scrollbar thumb. setEntries and setFilter both rebuild
 * the visible list and clamp scrollOffset. Rendering, hit testing and tooltip lookup all place
 * rows from that list and offset, so they agree on which entry sits under the cursor. Clicks on a
 * row's icon call back into its Entry: select when allowed, otherwise unselect on the left half
 * and move up or down on the right quarters. The hover arrows use those same zones.
 */
package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import net.minecraft.class_6382;

/**
 * A scrollable, filterable transfer list pane.
 * Each row shows a texture/letter icon, a title, and a wrapped description. Hovering a row
 * shows overlaid action arrows on the icon (select/unselect and move up/down).
 */
@Environment(EnvType.CLIENT)
public class TransferListWidget extends class_339 {

    /**
     * The header band above the list; listTop and listHeight subtract it, so the list area is
     * always this much shorter than the widget.
     */
    private static final int HEADER_HEIGHT = 18;
    /**
     * Vertical pitch of one row. Culling, scroll math, entryAt and the click handler all multiply
     * or divide by it, so they stay in step.
     */
    private static final int ROW_HEIGHT = 36;
    private static final int ICON_SIZE = 32;

    /**
     * Callbacks a row's data must supply. The widget calls each action only after its matching
     * can- check returns true, and canSelect takes precedence over the other three both on click
     * and in the overlay.
     */
    @Environment(EnvType.CLIENT)
    public interface Entry {
        class_2561 getTitle();

        class_2561 getDescription();

        class_2561 getTooltipDescription();

        /** Texture identifier for the icon, or null to fall back to the letter icon. */
        default class_2960 getIconTexture() {
            return null;
        }

        /** Fallback letter shown when there is no texture. */
        default String getIconLabel() {
            return null;
        }

        default boolean isWarning() {
            return false;
        }

        /** Title rendered in a high-contrast accent. */
        default boolean isHighlighted() {
            return false;
        }

        /**
         * Whether the tooltip should always show the full description, even when the
         * description fits on the card.
         */
        default boolean hasPersistentTooltip() {
            return false;
        }

        boolean canSelect();

        void select();

        boolean canUnselect();

        void unselect();

        boolean canMoveUp();

        void moveUp();

        boolean canMoveDown();

        void moveDown();
    }

    private final class_310 minecraft = class_310.method_1551();
    /**
     * Every entry in the order given to setEntries. visible holds the subset matching filter, in
     * the same order, and is the list that rows, indexes and scrolling use.
     */
    private final List<Entry> entries = new ArrayList<>();
    private final List<Entry> visible = new ArrayList<>();

    /**
     * Never null, because setFilter maps null to the empty string; the empty string means no
     * filtering.
     */
    private String filter = "";
    /**
     * Pixels scrolled from the top, clamped to 0..maxScroll() on every write.
     */
    private int scrollOffset;
    private boolean draggingScrollbar;
    /**
     * Mouse Y and offset captured when a thumb drag starts. Each drag event is measured from these
     * values rather than from the previous event, so rounding does not accumulate.
     */
    private double dragStartMouseY;
    private int dragStartOffset;

    public TransferListWidget(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * Replaces the contents with the given list's elements and reapplies the current filter, so a
     * filter typed earlier stays in effect.
     */
    public void setEntries(List<? extends Entry> newEntries) {
        this.entries.clear();
        this.entries.addAll(newEntries);
        this.refreshVisible();
    }

    public void setFilter(String query) {
        this.filter = query == null ? "" : query;
        this.refreshVisible();
    }

    /**
     * Whether any entry matches the query, ignoring the active filter.
     */
    public boolean anyMatches(String query) {
        // Uses the same lowercase substring test on titles as refreshVisible, so a caller can
        // check a query before applying it; neither list nor the scroll offset changes.
        String lower = query.toLowerCase();
        return this.entries.stream().anyMatch(e -> e.getTitle().getString().toLowerCase().contains(lower));
    }

    private void refreshVisible() {
        this.visible.clear();
        if (this.filter.isEmpty()) {
            this.visible.addAll(this.entries);
        } else {
            String lower = this.filter.toLowerCase();
            for (Entry entry : this.entries) {
                if (entry.getTitle().getString().toLowerCase().contains(lower)) {
                    this.visible.add(entry);
                }
            }
        }
        // Shrinking the list can leave the offset past the new end. For example, offset 84 with 5
        // rows in a 100 px area (max 84) becomes 0 once the filter leaves 2 rows, since 2 * 36 + 4
        // = 76 fits.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll()));
    }

    private int listTop() {
        return this.method_46427() + HEADER_HEIGHT;
    }

    private int listHeight() {
        return this.method_25364() - HEADER_HEIGHT;
    }

    private int totalRowsHeight() {
        // Adds 4 px of padding to the rows; for example, 5 rows give 5 * 36 + 4 = 184.
        return this.visible.size() * ROW_HEIGHT + 4;
    }

    private int maxScroll() {
        // Zero when everything fits; for example, 184 px of rows in a 100 px area allow 84 px of
        // scrolling.
        return Math.max(0, this.totalRowsHeight() - this.listHeight());
    }

    /**
     * With width 200 the text column gets 200 - 32 - 12 - 6 = 150 px. That width is used to clip
     * titles, wrap descriptions and decide tooltips.
     */
    private int textWidth() {
        // Reserve the icon column, a small gap, and the trailing scrollbar area.
        return this.method_25368() - ICON_SIZE - 12 - 6;
    }

    @Override
    public void method_48579(class_332 gfx, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int top = this.listTop();
        int h = this.listHeight();

        class_2561 header = this.method_25369();
        int tw = this.minecraft.field_1772.method_27525(header);
        // Centers the header; the ember rule below uses the same x and width, so it underlines
        // exactly the header text.
        int tx = x + (this.method_25368() - tw) / 2;
        gfx.method_51439(this.minecraft.field_1772, header, tx, this.method_46427() + 2,
                0xFFF9A31B, false);
        ProminenceTheme.drawEmberRule(gfx, tx, this.method_46427() + HEADER_HEIGHT - 5, tw);

        ProminenceTheme.drawRecess(gfx, x, top, this.method_25368(), h, false);

        // Row drawing is bounded by this rectangle, one pixel inside the recess, until
        // method_44380. Rows that are partly scrolled out are cut at the frame.
        gfx.method_44379(x + 1, top + 1, x + this.method_25368() - 1, top + h - 1);
        for (int i = 0; i < this.visible.size(); i++) {
            // Row i starts 2 px below the list top and is shifted up by the scroll; rows lying
            // fully outside the area are skipped.
            int rowY = top + 2 + i * ROW_HEIGHT - this.scrollOffset;
            if (rowY + ROW_HEIGHT < top || rowY > top + h) {
                continue;
            }
            this.renderRow(gfx, this.visible.get(i), x, rowY, mouseX, mouseY);
        }
        // Shown only when a non-empty filter hides everything; an empty entry list with no filter
        // draws nothing here.
        if (this.visible.isEmpty() && !this.filter.isEmpty()) {
            class_2561 empty = class_2561.method_43469("options.prominent_settings.no_results", this.filter);
            int ew = this.minecraft.field_1772.method_27525(empty);
            gfx.method_51439(this.minecraft.field_1772, empty,
                    x + (this.method_25368() - ew) / 2, top + h / 2 - 4, 0x888888, false);
        }
        gfx.method_44380();

        this.renderScrollbar(gfx, x, top, h);
    }

    private void renderRow(class_332 gfx, Entry entry, int x, int rowY, int mouseX, int mouseY) {
        // A row counts as hovered only inside its 36 px band, within the frame's one-pixel border,
        // and while the cursor passes the method_25405 check.
        boolean rowHovered = this.method_25405(mouseX, mouseY) && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT
                && mouseX >= x + 1 && mouseX < x + this.method_25368() - 1;
        if (rowHovered) {
            gfx.method_25294(x + 1, rowY, x + this.method_25368() - 1, rowY + ROW_HEIGHT, 0x16FFFFFF);
        }

        int iconX = x + 3;
        int iconY = rowY + 2;

        class_2960 icon = entry.getIconTexture();
        if (icon != null) {
            gfx.method_25290(icon, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else {
            // Without a texture, a filled 32 px square with a one-pixel darker border stands in,
            // with the label centered horizontally on it.
            gfx.method_25294(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xFF37343F);
            gfx.method_25294(iconX, iconY, iconX + ICON_SIZE, iconY + 1, 0xFF24232C);
            gfx.method_25294(iconX, iconY + ICON_SIZE - 1, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xFF24232C);
            gfx.method_25294(iconX, iconY, iconX + 1, iconY + ICON_SIZE, 0xFF24232C);
            gfx.method_25294(iconX + ICON_SIZE - 1, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xFF24232C);
            String label = entry.getIconLabel();
            if (label != null && !label.isEmpty()) {
                int lw = this.minecraft.field_1772.method_1727(label);
                gfx.method_51433(this.minecraft.field_1772, label, iconX + (ICON_SIZE - lw) / 2, iconY + 12,
                        0xFF9C97A6, false);
            }
        }

        int textX = iconX + ICON_SIZE + 5;
        int textW = this.textWidth();

        int titleColor = entry.isHighlighted() ? 0xFFF9A31B : 0xFFFFFF;
        // The title is shortened with an ellipsis to textW. At most two wrapped description lines
        // follow, 10 px apart, so longer text is cut off in the row and left to tooltipAt.
        gfx.method_51430(this.minecraft.field_1772, this.clip(entry.getTitle(), textW),
                textX, rowY + 3, titleColor, false);

        int descColor = entry.isWarning() ? 0xFFFF6A55 : 0xFF9C97A6;
        List<class_5481> lines = this.minecraft.field_1772.method_1728(entry.getDescription(), textW);
        for (int l = 0; l < Math.min(2, lines.size()); l++) {
            gfx.method_51430(this.minecraft.field_1772, lines.get(l), textX, rowY + 14 + l * 10, descColor, false);
        }

        if (rowHovered && hasHoverOverlay(entry)) {
            this.renderIconOverlay(gfx, entry, iconX, iconY, mouseX, mouseY);
        }
    }

    private static boolean hasHoverOverlay(Entry entry) {
        return entry.canSelect() || entry.canUnselect() || entry.canMoveUp() || entry.canMoveDown();
    }

    private void renderIconOverlay(class_332 gfx, Entry entry, int iconX, int iconY, int mouseX, int mouseY) {
        // Darkens the icon, then draws arrows for the allowed actions. The arrow under the cursor
        // turns amber, using the click handler's zones: the whole icon for select, the left half
        // for unselect, and the top-right and bottom-right quarters for move up and down.
        gfx.method_25294(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xA0000000);

        int relX = mouseX - iconX;
        int relY = mouseY - iconY;
        boolean overIcon = relX >= 0 && relX < ICON_SIZE && relY >= 0 && relY < ICON_SIZE;
        if (entry.canSelect()) {
            drawArrowRight(gfx, iconX + ICON_SIZE / 2 - 4, iconY + ICON_SIZE / 2,
                    overIcon ? 0xFFF9A31B : 0xFFFFFFFF);
            // A selectable entry shows only the right arrow, because a click anywhere on its icon
            // selects it.
            return;
        }
        if (entry.canUnselect()) {
            drawArrowLeft(gfx, iconX + ICON_SIZE / 2 - 4, iconY + ICON_SIZE / 2,
                    overIcon && relX < ICON_SIZE / 2 ? 0xFFF9A31B : 0xFFFFFFFF);
        }
        if (entry.canMoveUp()) {
            drawArrowUp(gfx, iconX + ICON_SIZE - 8, iconY + 5,
                    overIcon && relX >= ICON_SIZE / 2 && relY < ICON_SIZE / 2
                            ? 0xFFF9A31B : 0xFFFFFFFF);
        }
        if (entry.canMoveDown()) {
            drawArrowDown(gfx, iconX + ICON_SIZE - 8, iconY + ICON_SIZE - 11,
                    overIcon && relX >= ICON_SIZE / 2 && relY >= ICON_SIZE / 2
                            ? 0xFFF9A31B : 0xFFFFFFFF);
        }
    }

    /**
     * Seven one-pixel columns shrinking from 13 px tall to 1, centered on cy, with the tip at x +
     * 6.
     */
    private static void drawArrowRight(class_332 gfx, int x, int cy, int color) {
        for (int i = 0; i < 7; i++) {
            int half = 6 - i;
            gfx.method_25294(x + i, cy - half, x + i + 1, cy + half + 1, color);
        }
    }

    /**
     * Six columns growing from 1 to 11 px tall, centered on cy, with the tip at x - 5 and the wide
     * end at x.
     */
    private static void drawArrowLeft(class_332 gfx, int x, int cy, int color) {
        for (int i = 0; i < 6; i++) {
            gfx.method_25294(x - 5 + i, cy - i, x - 4 + i, cy + i + 1, color);
        }
    }

    /**
     * Six rows widening from 1 to 11 px, centered on cx, with the tip at yTop.
     */
    private static void drawArrowUp(class_332 gfx, int cx, int yTop, int color) {
        for (int j = 0; j < 6; j++) {
            gfx.method_25294(cx - j, yTop + j, cx + j + 1, yTop + j + 1, color);
        }
    }

    /**
     * Six rows narrowing from 11 to 1 px, centered on cx, with the tip at yTop + 5.
     */
    private static void drawArrowDown(class_332 gfx, int cx, int yTop, int color) {
        for (int j = 0; j < 6; j++) {
            int half = 5 - j;
            gfx.method_25294(cx - half, yTop + j, cx + half + 1, yTop + j + 1, color);
        }
    }

    private void renderScrollbar(class_332 gfx, int x, int top, int h) {
        int max = this.maxScroll();
        if (max <= 0) {
            return;
        }
        int sbX = x + this.method_25368() - 5;
        int sbY = top + 2;
        int sbH = h - 4;
        gfx.method_25294(sbX, sbY, sbX + 3, sbY + sbH, 0x30131319);
        // Thumb length is the visible share of the track, with a 12 px minimum. A 96 px track
        // showing 100 of 184 px gives 96 * 100 / 184 = 52. The thumb travels the remaining 44 px
        // in proportion to scrollOffset / max, so offset 42 of 84 puts it 22 px down.
        int thumbH = Math.max(12, sbH * this.listHeight() / this.totalRowsHeight());
        int thumbY = sbY + (int) ((double) this.scrollOffset * (sbH - thumbH) / max);
        gfx.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, 0xFFBD4E07);
        gfx.method_25294(sbX + 1, thumbY + 1, sbX + 2, thumbY + thumbH - 1, 0xFFF9A31B);
    }

    /**
     * Maps a cursor position to a visible entry, or returns null. The 2 px top inset and the
     * bottom edge return null. Otherwise the index is (mouseY - top - 2 + scrollOffset) / 36; for
     * example, 40 px below top with no scroll gives (40 - 2) / 36 = 1, the second row.
     */
    public Entry entryAt(double mouseX, double mouseY) {
        if (!this.method_25405(mouseX, mouseY)) {
            return null;
        }
        int top = this.listTop();
        if (mouseY < top + 2 || mouseY >= top + this.listHeight() - 1) {
            return null;
        }
        int idx = (int) ((mouseY - top - 2 + this.scrollOffset) / ROW_HEIGHT);
        return idx >= 0 && idx < this.visible.size() ? this.visible.get(idx) : null;
    }

    /** Tooltip lines for the entry under the cursor when its text is clipped, it is a warning,
     *  or it asks for a persistent tooltip; otherwise null. */
    public List<class_5481> tooltipAt(double mouseX, double mouseY) {
        Entry entry = this.entryAt(mouseX, mouseY);
        if (entry == null) {
            return null;
        }
        // The arrow overlays live on the icon column; no tooltip while hovering those.
        if (mouseX < this.method_46426() + 3 + ICON_SIZE + 5) {
            return null;
        }
        // Tooltips appear for a title wider than textW or a tooltip description needing more than
        // the two lines a row shows. The tooltip body itself wraps at a fixed 220 px, whatever the
        // widget width.
        int textW = this.textWidth();
        boolean nameClipped = this.minecraft.field_1772.method_27525(entry.getTitle()) > textW;
        boolean descClipped = this.minecraft.field_1772.method_1728(entry.getTooltipDescription(), textW).size() > 2;
        if (!nameClipped && !descClipped && !entry.isWarning() && !entry.hasPersistentTooltip()) {
            return null;
        }
        List<class_5481> lines = new ArrayList<>();
        lines.add(entry.getTitle().method_30937());
        lines.addAll(this.minecraft.field_1772.method_1728(entry.getTooltipDescription(), 220));
        return lines;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !this.method_25405(mouseX, mouseY)) {
            return false;
        }
        int top = this.listTop();
        int h = this.listHeight();
        int max = this.maxScroll();
        int sbX = this.method_46426() + this.method_25368() - 5;
        if (max > 0 && mouseX >= sbX - 1 && mouseX < sbX + 4 && mouseY >= top && mouseY < top + h) {
            this.draggingScrollbar = true;
            this.dragStartMouseY = mouseY;
            this.dragStartOffset = this.scrollOffset;
            return true;
        }

        Entry entry = this.entryAt(mouseX, mouseY);
        if (entry == null) {
            return mouseY >= top;
        }
        // Recomputes the row top as render does, so relX and relY are measured from the icon's
        // corner at (x + 3, rowY + 2).
        int rowIndex = this.visible.indexOf(entry);
        int rowY = top + 2 + rowIndex * ROW_HEIGHT - this.scrollOffset;
        int relX = (int) (mouseX - (this.method_46426() + 3));
        int relY = (int) (mouseY - rowY - 2);
        // Checks run in overlay order. For example, relX 20 and relY 5 on an entry that can
        // neither select nor unselect triggers moveUp if allowed. A click on a row is consumed
        // even when no action fires.
        if (relX >= 0 && relX < ICON_SIZE && relY >= 0 && relY < ICON_SIZE) {
            if (entry.canSelect()) {
                entry.select();
                return true;
            }
            if (relX < ICON_SIZE / 2 && entry.canUnselect()) {
                entry.unselect();
                return true;
            }
            if (relX >= ICON_SIZE / 2 && relY < ICON_SIZE / 2 && entry.canMoveUp()) {
                entry.moveUp();
                return true;
            }
            if (relX >= ICON_SIZE / 2 && relY >= ICON_SIZE / 2 && entry.canMoveDown()) {
                entry.moveDown();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingScrollbar && button == 0) {
            int max = this.maxScroll();
            int sbH = this.listHeight() - 4;
            int thumbH = Math.max(12, sbH * this.listHeight() / this.totalRowsHeight());
            int free = sbH - thumbH;
            double perPixel = free > 0 ? (double) max / free : 0.0;
            this.scrollOffset = Math.max(0, Math.min(max,
                    this.dragStartOffset + (int) ((mouseY - this.dragStartMouseY) * perPixel)));
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Ends a thumb drag only for button 0; other releases go unhandled.
        if (this.draggingScrollbar && button == 0) {
            this.draggingScrollbar = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }
        // Each wheel unit scrolls 18 px. Positive amounts move toward offset 0, and the result is
        // clamped to the scroll range.
        this.scrollOffset = Math.max(0, Math.min(this.maxScroll(), this.scrollOffset - (int) (amount * 18)));
        return true;
    }

    /**
     * Returns the text as is when it fits. Otherwise it trims the text to width minus the width of
     * "..." and appends the ellipsis, so the result fits width.
     */
    private class_5481 clip(class_2561 text, int width) {
        if (this.minecraft.field_1772.method_27525(text) <= width) {
            return text.method_30937();
        }
        class_5348 clipped = class_5348.method_29433(
                this.minecraft.field_1772.method_1714(text, width - this.minecraft.field_1772.method_1727("...")),
                class_5348.method_29430("..."));
        return class_2477.method_10517().method_30934(clipped);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
