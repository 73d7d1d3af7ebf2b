/*
 * Lays out, draws and scrolls a vertical list of category buttons inside a themed panel, each with
 * an optional icon. The entries, buttons and icons lists grow together, so one index names the
 * same category in all three. Any change to bounds, padding, scroll or entries runs
 * updateButtonLayouts, which places row i at listTop minus scrollOffset plus i times the row
 * stride. A button press or key press sets activeIndex, scrolls that row into view and reports the
 * index to onSelect. Scrollbar dragging needs its calls in order: a left press on the thumb starts
 * it, mouseDragged moves the list, and mouseReleased ends it.
 */
package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class SidebarNavigation {
    /**
     * Distance between row tops; buttons are built 20 pixels tall, so rows have a 4-pixel gap.
     */
    private static final int ENTRY_STRIDE = 24;
    private static final int HEADER_MARGIN = 9;
    /**
     * Reserved below the list, and also taken off the width when sizing the header logo.
     */
    private static final int BOTTOM_BORDER = 18;
    private static final int SCROLLBAR_WIDTH = 4;

    private final List<class_2561> entries = new ArrayList<>();
    private final List<class_339> buttons = new ArrayList<>();
    private final List<class_2960> icons = new ArrayList<>();
    private int x;
    private int y;
    private int width;
    private int height;
    private int activeIndex = 0;
    /**
     * Pixels the list is scrolled down; setScroll and ensureVisible keep it between 0 and
     * maxScroll().
     */
    private int scrollOffset = 0;
    private int topPadding = 4;
    private Consumer<Integer> onSelect;
    /**
     * Per-entry enable flags, or null for all enabled; render and mouseClicked read
     * searchMatches[i] for every button they reach, so a set array needs an element for each
     * category.
     */
    private boolean[] searchMatches;
    private boolean draggingScrollbar;
    private double scrollbarDragStartY;
    private int scrollbarDragStartOffset;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        updateButtonLayouts();
    }

    // Height of the logo card (logo at aspect 224x186 + margins).
    public int headerHeight() {
        // Example: width 120 gives (102 * 9) / 10 = 91, then 91 * 186 / 224 = 75 by integer
        // division, so the header is 9 + 75 + 14 = 98.
        int reservedW = (width - BOTTOM_BORDER) * 9 / 10;
        int reservedH = reservedW * 186 / 224;
        return HEADER_MARGIN + reservedH + 14;
    }

    // Right edge of the list/buttons column, kept 7px inside the panel's right edge
    // so the scrollbar stays within the border.
    private int contentRight() {
        return x + width - 7;
    }

    public void clearCategories() {
        entries.clear();
        buttons.clear();
        icons.clear();
        // Old flags refer to the old indices, so they are dropped; activeIndex and scrollOffset
        // are kept.
        searchMatches = null;
    }

    /**
     * @param label 	the category name
     */
    public void addCategory(class_2561 label) {
        addCategory(label, null);
    }

    /**
     * @param label 	the category name
     * @param icon 		icon of the category, or null
     */
    public void addCategory(class_2561 label, class_2960 icon) {
        entries.add(label);
        icons.add(icon);
        // The press handler captures this index, which stays right because entries are only
        // appended or all cleared.
        int idx = entries.size() - 1;

        SidebarButton btn = new SidebarButton(ProminenceTheme.stripEllipsis(label), b -> {
            setActiveIndex(idx);
            if (onSelect != null) {
                onSelect.accept(idx);
            }
        }, icon);
        buttons.add(btn);
        updateButtonLayouts();
    }

    public void setOnSelect(Consumer<Integer> onSelect) {
        this.onSelect = onSelect;
    }

    // Pixels from the panel top before the first row.
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        updateButtonLayouts();
    }

    public void setSearchMatches(boolean[] matches) {
        // Cloned so later changes to the caller's array do not change which rows are enabled.
        searchMatches = matches != null ? matches.clone() : null;
    }

    public void clearSearchMatches() {
        searchMatches = null;
    }

    public void setActiveIndex(int index) {
        this.activeIndex = index;

        for (int i = 0; i < buttons.size(); i++) {
            class_339 button = buttons.get(i);
            // Passes true only for the button at index and false for the others; onSelect is not
            // called here.
            button.method_25365(i == index);
        }
        ensureVisible(index);
    }
    public int getActiveIndex() { return activeIndex; }
    public int getEntryCount() { return entries.size(); }
    /**
     * The extra 8 pixels give a margin below the last row; 10 entries give 248.
     */
    public int getContentHeight() { return entries.size() * ENTRY_STRIDE + 8; }

    private int listTop() { return y + topPadding; }
    private int listBottom() { return y + height - BOTTOM_BORDER; }
    private int listHeight() { return listBottom() - listTop(); }
    /**
     * With content 248 and list height 200 this is 48; it is 0 whenever everything fits.
     */
    private int maxScroll() { return Math.max(0, getContentHeight() - listHeight()); }

    private void ensureVisible(int index) {
        // An index outside the list, such as -1 or any index on an empty list, leaves the scroll
        // as it is.
        if (index < 0 || index >= buttons.size()) return;

        int rowTop = index * ENTRY_STRIDE;
        int viewHeight = listHeight();
        // Example: view height 100, index 5, offset 0 gives rowTop 120; 144 - 0 > 100, so the
        // offset becomes 44 and the row ends at the bottom edge.
        if (rowTop - scrollOffset < 0) {
            scrollOffset = rowTop;
        } else if (rowTop + ENTRY_STRIDE - scrollOffset > viewHeight) {
            scrollOffset = rowTop + ENTRY_STRIDE - viewHeight;
        }

        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset));
        updateButtonLayouts();
    }

    public void render(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        ProminenceTheme.nineSlice(guiGraphics, ProminenceTheme.PANEL,
            192, 208, 0, 0, 192, 208, 10, 18, 10, 18, x, y, width, height);
        // A single ember rule just above the list.
        ProminenceTheme.drawEmberRule(guiGraphics, x + 8, y + topPadding - 7, width - 16);

        updateButtonLayouts();

        // Limits drawing to the list rectangle, so scrolled rows are cut at the edges; the call
        // after the loop ends this limit.
        guiGraphics.method_44379(x, listTop(), x + width, listBottom());
        for (int i = 0; i < buttons.size(); i++) {
            class_339 btn = buttons.get(i);
            int by = btn.method_46427();
            // Rows go down in index order, so once one starts below the list, all later rows do
            // too.
            if (by > listBottom()) break;
            if (by + btn.method_25364() >= listTop()) {
                boolean enabled = searchMatches == null || searchMatches[i];
                // This flag drives the dimmed label colour and the hover fill in SidebarButton.
                btn.field_22763 = enabled;
                btn.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            }
        }
        guiGraphics.method_44380();

        renderScrollbar(guiGraphics);
    }

    private void renderScrollbar(class_332 guiGraphics) {
        // The early return also stops the divisions by maxScroll() below from ever dividing by
        // zero.
        if (maxScroll() <= 0) return;
        int sx = contentRight() - SCROLLBAR_WIDTH;
        int trackTop = listTop();
        int trackHeight = listHeight() - SCROLLBAR_WIDTH;
        guiGraphics.method_25294(sx, trackTop, sx + SCROLLBAR_WIDTH, trackTop + trackHeight, 0x30131319);
        // Thumb size matches the visible share, at least 15: list 200, track 196, content 248
        // gives 196 * 200 / 248 = 158.
        int thumbHeight = Math.max(15, trackHeight * listHeight() / getContentHeight());
        // Moves the thumb in step with the scroll: offset 0 puts it at the track top, and
        // maxScroll puts its bottom at the track end.
        int thumbY = trackTop + (int) ((double) scrollOffset * (trackHeight - thumbHeight) / maxScroll());
        guiGraphics.method_25294(sx, thumbY, sx + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xE0BD4E07);
        guiGraphics.method_25294(sx + 1, thumbY + 1, sx + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight - 1, 0xE0F9A31B);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Covers the full panel width, scrollbar included.
        if (mouseX < x || mouseX > x + width
                || mouseY < listTop() || mouseY > listBottom()) {
            return false;
        }

        // Only a left press, and only when the list can scroll, is tested against the scrollbar.
        if (button == 0 && maxScroll() > 0) {
            int sx = contentRight() - SCROLLBAR_WIDTH;
            int trackTop = listTop();
            int trackHeight = listHeight() - SCROLLBAR_WIDTH;
            if (mouseX >= sx && mouseX < sx + SCROLLBAR_WIDTH && mouseY >= trackTop && mouseY < trackTop + trackHeight) {
                int thumbHeight = Math.max(15, trackHeight * listHeight() / getContentHeight());
                int thumbY = trackTop + (int) ((double) scrollOffset * (trackHeight - thumbHeight) / maxScroll());
                if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
                    draggingScrollbar = true;
                    scrollbarDragStartY = mouseY;
                    scrollbarDragStartOffset = scrollOffset;
                } else {
                    // A press above or below the thumb pages by one list height; setScroll clamps
                    // the result.
                    int jump = listHeight();
                    setScroll(scrollOffset + (mouseY < thumbY ? -jump : jump));
                }
                return true;
            }
        }

        // Only rows that are at least partly visible and enabled are offered the click.
        for (int i = 0; i < buttons.size(); i++) {
            class_339 btn = buttons.get(i);
            if (btn.method_46427() + btn.method_25364() >= listTop()
                    && btn.method_46427() <= listBottom()
                    && (searchMatches == null || searchMatches[i])
                    && btn.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (draggingScrollbar && button == 0) {
            int trackHeight = listHeight() - SCROLLBAR_WIDTH;
            int thumbHeight = Math.max(15, trackHeight * listHeight() / getContentHeight());
            int trackFree = trackHeight - thumbHeight;
            // When the 15-pixel minimum makes the thumb fill the track, there is no free track;
            // the drag is taken but nothing moves.
            if (trackFree > 0) {
                double scrollPerPixel = (double) maxScroll() / trackFree;
                // Measured from the drag start, so rounding does not build up: maxScroll 48 over
                // 38 free pixels gives about 1.26 per pixel, and 10 pixels moves 12.
                setScroll(scrollbarDragStartOffset + (int) ((mouseY - scrollbarDragStartY) * scrollPerPixel));
            }
            return true;
        }
        return false;
    }

    public boolean mouseReleased(int button) {
        if (draggingScrollbar && button == 0) {
            draggingScrollbar = false;
            return true;
        }
        return false;
    }

    private void setScroll(int value) {
        scrollOffset = Math.max(0, Math.min(maxScroll(), value));
        updateButtonLayouts();
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (mouseX < x || mouseX > x + width
                || mouseY < y || mouseY > y + height) {
            return false;
        }
        // Each unit of delta moves 12 pixels, and positive delta scrolls toward the top; unlike
        // clicks, the whole panel, header included, takes the wheel.
        setScroll(scrollOffset - (int) (delta * 12));
        return true;
    }

    public boolean keyPressed(int keyCode) {
        int newIndex = activeIndex;
        // One key code steps up and the other steps down, each clamped to the first or last entry.
        if (keyCode == 265) {
            newIndex = Math.max(0, activeIndex - 1);
        } else if (keyCode == 264 && !entries.isEmpty()) {
            newIndex = Math.min(entries.size() - 1, activeIndex + 1);
        }

        // Without an onSelect handler, keys change nothing and return false; button flags are not
        // updated here, unlike setActiveIndex.
        if (newIndex != activeIndex && onSelect != null) {
            activeIndex = newIndex;
            ensureVisible(newIndex);
            onSelect.accept(newIndex);
            return true;
        }

        return false;
    }

    private void updateButtonLayouts() {
        // Example: y 0, padding 4, offset 44 puts row 0 at -40 and row 2 at 8.
        int baseY = listTop() - scrollOffset;
        for (int i = 0; i < buttons.size(); i++) {
            class_339 btn = buttons.get(i);
            btn.method_46421(x + 7);
            btn.method_46419(baseY + i * ENTRY_STRIDE);
            // Width clamps at 0 when the panel is narrower than the 7-pixel insets on both sides.
            btn.method_25358(Math.max(0, contentRight() - (x + 7)));
        }
    }

    @Environment(EnvType.CLIENT)
    private class SidebarButton extends class_4185 {
        private static final int ICON_SIZE = 16;
        private static final int ICON_MARGIN_LEFT = 5;
        private static final int ICON_GAP = 5;

        private final class_2561 actualLabel;
        private class_2960 icon;
        private class_2960 iconHighlighted;

        SidebarButton(class_2561 label, class_4185.class_4241 onPress, class_2960 icon) {
            // Position and width start at 0 and are set by the next updateButtonLayouts; the
            // height stays 20.
            super(0, 0, 0, 20, label, onPress, field_40754);
            this.actualLabel = label;
            if (icon != null) {
                this.icon = icon;
                String path = icon.method_12832();
                // Only .png paths get a highlighted variant, for example gui/tab.png becomes
                // gui/tab_highlighted.png in the same namespace.
                if (path.endsWith(".png")) {
                    path = path.substring(0, path.length() - 4) + "_highlighted.png";
                    this.iconHighlighted = new class_2960(icon.method_12836(), path);
                }
            }
        }

        @Override
        public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
            class_310 minecraft = class_310.method_1551();
            // The row's index is found by searching the buttons list on each draw.
            boolean selected = SidebarNavigation.this.activeIndex == SidebarNavigation.this.buttons.indexOf(this);

            // Shared shaded-button drawer: border + hover-lit fill, without the label,
            // which is drawn separately below.
            ProminenceTheme.drawVanillaButton(guiGraphics, method_46426(), method_46427(), method_25368(), method_25364(),
                    this.field_22763, this.field_22763 && this.field_22762);

            if (selected) {
                // Draws a 2-pixel bar left of the button with a lighter 2-pixel cap at its top.
                guiGraphics.method_25294(method_46426() - 3, method_46427() + 2, method_46426() - 1, method_46427() + method_25364() - 2, 0xFFF9A31B);
                guiGraphics.method_25294(method_46426() - 3, method_46427() + 2, method_46426() - 1, method_46427() + 4, 0xFFFFE347);
            }

            // Label sits to the right of the icon slot, dimmed when the entry is inactive.
            int color = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
            // The label starts 26 pixels in, past the icon slot, even when the row has no icon.
            int textLeft = method_46426() + ICON_MARGIN_LEFT + ICON_SIZE + ICON_GAP;
            // Centres 8-pixel text: a 20-pixel button gives an offset of 6.
            int textY = method_46427() + (method_25364() - 8) / 2;
            guiGraphics.method_51439(minecraft.field_1772, actualLabel, textLeft, textY, color, false);

            class_2960 icon = this.icon;
            // Uses the normal icon when no highlighted variant was made.
            if (selected && iconHighlighted != null) {
                icon = iconHighlighted;
            }
            if (icon != null) {
                int iconX = method_46426() + ICON_MARGIN_LEFT;
                int iconY = method_46427() + (method_25364() - ICON_SIZE) / 2;
                guiGraphics.method_25290(icon, iconX, iconY, 0.0f, 0.0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            }
        }
    }
}
