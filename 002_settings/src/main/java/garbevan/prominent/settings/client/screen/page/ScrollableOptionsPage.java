/*
 * Renders a page's widgets clipped to the content area and filters them by a search query.
 * applyFilter marks sections and widgets visible by their text, and rebuildLayout then stacks the
 * visible rows from originalRowOrder without gaps, keeping the scroll position as a fraction of
 * the range. Visibility lives in the inherited widgetVisibility and sectionVisibility arrays,
 * which postInit fills with true before the base setup runs. render records in
 * hasVisibleSearchResults whether anything was drawn, and mouseClicked ignores clicks while a
 * search shows nothing. Clearing the search resets the query and hands the layout back to
 * restoreOriginalLayout.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;

@Environment(EnvType.CLIENT)
public abstract class ScrollableOptionsPage extends OptionsPage {

    public ScrollableOptionsPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    /**
     * Updated on every render pass; it starts true, so clicks work before anything has been drawn.
     */
    protected boolean hasVisibleSearchResults = true;

    /**
     * Hook drawn after the headers and labels and before the widgets, inside the same clip.
     */
    protected void renderAdditionalContent(class_332 guiGraphics, int mouseX, int mouseY, float delta) {}

    @Override
    public void render(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Everything drawn between enabling and disabling the scissor is clipped to the content
        // rectangle; the no-results message and the scrollbar are drawn afterwards, unclipped.
        guiGraphics.method_44379(contentX, contentY, contentX + contentWidth, contentY + contentHeight);
        boolean hasResults = renderSearchContent(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.method_44380();

        if (!hasResults && searchQuery != null && !searchQuery.isEmpty()) {
            // Centred horizontally and placed just above the vertical middle; for example,
            // contentWidth 300 and a text width of 120 put it at contentX + 90.
            class_2561 noResults = class_2561.method_43469("options.prominent_settings.no_results", new Object[] { searchQuery });
            int tw = minecraft.field_1772.method_27525(noResults);
            guiGraphics.method_51439(minecraft.field_1772, noResults,
                contentX + (contentWidth - tw) / 2,
                contentY + contentHeight / 2 - 4,
                0x888888, false);
        }

        renderScrollbar(guiGraphics);
    }

    private boolean renderSearchContent(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        boolean hasVisible = false;

        renderSectionHeaders(guiGraphics);
        renderWidgetLabels(guiGraphics, mouseX, mouseY);
        renderAdditionalContent(guiGraphics, mouseX, mouseY, delta);

        // A widget is drawn and counted when it passes the filter and any part of it lies within
        // the content band. Widgets beyond the length of the visibility array count as passing.
        for (int i = 0; i < widgets.size(); i++) {
            class_339 widget = widgets.get(i);
            if (widgetVisibility != null && i < widgetVisibility.length && !widgetVisibility[i]) continue;
            int displayY = widget.method_46427();
            if (displayY + widget.method_25364() >= contentY && displayY <= contentY + contentHeight) {
                widget.method_25394(guiGraphics, mouseX, mouseY, delta);
                hasVisible = true;
            }
        }

        hasVisibleSearchResults = hasVisible;
        return hasVisible;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While a non-empty search shows no widgets, clicks are not passed on and are reported as
        // unhandled.
        if (searchQuery != null && !searchQuery.isEmpty() && !hasVisibleSearchResults) {
            return false;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onSearch(String query) {
        // Focus is released before the filter changes. A blank or null query goes to clearSearch,
        // which replaces the stored query with the empty string.
        releaseFocus();
        searchQuery = query;

        if (query == null || query.isBlank()) {
            clearSearch();
            return;
        }

        applyFilter(query);
    }

    @Override
    public void clearSearch() {
        searchQuery = "";
        restoreOriginalLayout();
    }

    private void applyFilter(String query) {
        if (originalWidgetY == null) return; // layout not yet built

        // Both sides are lower-cased, so a query of "vol" matches a label "Volume".
        String lower = query.toLowerCase();
        int wc = widgets.size();
        int sc = sectionHeaders.size();

        widgetVisibility = new boolean[wc];
        sectionVisibility = new boolean[sc];

        // 1. Section headers: visible if the header text matches the query
        for (int i = 0; i < sc; i++) {
            sectionVisibility[i] = sectionHeaders.get(i).getString().toLowerCase().contains(lower);
        }

        // 2. Widgets: visible if label matches OR section matches
        for (int i = 0; i < wc; i++) {
            String label = i < widgetLabels.size() ? widgetLabels.get(i).getString() : "";
            // An empty label never matches by text; such a widget depends on its section here and
            // on the neighbour rule below.
            boolean labelMatches = !label.isEmpty() && label.toLowerCase().contains(lower);
            int secIdx = findSectionForWidget(i);
            boolean sectionMatches = secIdx >= 0 && secIdx < sc && sectionVisibility[secIdx];
            widgetVisibility[i] = labelMatches || sectionMatches;
        }

        // 3. Fix empty-label widgets: inherit visibility from previous widget in same section
        for (int i = 0; i < wc; i++) {
            String label = i < widgetLabels.size() ? widgetLabels.get(i).getString() : "";
            if (label.isEmpty()) {
                int secIdx = findSectionForWidget(i);
                if (secIdx >= 0 && secIdx < sectionWidgetIndices.size()) {
                    List<Integer> secWidgets = sectionWidgetIndices.get(secIdx);
                    // For example, an empty-labelled widget placed after a labelled one in its
                    // section is shown exactly when that one is. An empty-labelled widget that
                    // comes first in its section keeps its earlier result.
                    int posInSection = secWidgets.indexOf(i);
                    if (posInSection > 0) {
                        int prevIdx = secWidgets.get(posInSection - 1);
                        widgetVisibility[i] = prevIdx < wc && widgetVisibility[prevIdx];
                    }
                }
            }
        }

        // 4. Show a section header if any of its widgets is visible
        outer:
        for (int i = 0; i < sc; i++) {
            // Headers already matched by text stay shown; any other header turns on at its first
            // visible widget.
            if (sectionVisibility[i]) continue;
            for (int widx : sectionWidgetIndices.get(i)) {
                if (widx < wc && widgetVisibility[widx]) {
                    sectionVisibility[i] = true;
                    continue outer;
                }
            }
        }

        rebuildLayout();
    }

    private int findSectionForWidget(int widgetIndex) {
        // Linear search in which the first section listing the index wins; -1 means the widget
        // belongs to no section.
        for (int i = 0; i < sectionWidgetIndices.size(); i++) {
            if (sectionWidgetIndices.get(i).contains(widgetIndex)) return i;
        }
        return -1;
    }

    private void rebuildLayout() {
        // The scroll position is kept as a fraction of the scroll range: offset 50 with total 300
        // and height 200 gives 0.5, and a new total of 250 then gives offset 25.
        double scrollRatio = totalContentHeight > contentHeight
            ? (double) scrollOffset / (totalContentHeight - contentHeight) : 0.0;
        int y = contentY;
        int lastOriginalY = Integer.MIN_VALUE;
        int lastAssignedY = contentY;

        // Visible rows are stacked from contentY in their original order. Hidden widgets are only
        // marked invisible and keep their Y.
        for (RowInfo row : originalRowOrder) {
            if (row.type == RowInfo.Type.SECTION) {
                int si = row.index;
                boolean vis = sectionVisibility != null && si < sectionVisibility.length && sectionVisibility[si];
                if (vis) {
                    sectionHeaderYs.set(si, y);
                    y += SECTION_HEADER_HEIGHT;
                    lastOriginalY = Integer.MIN_VALUE;
                }
            } else {
                int wi = row.index;
                boolean vis = widgetVisibility == null || (wi < widgetVisibility.length && widgetVisibility[wi]);
                widgets.get(wi).field_22764 = vis;
                if (vis) {
                    int origY = wi < originalWidgetY.length ? originalWidgetY[wi] : Integer.MIN_VALUE;
                    // Widgets that shared a Y before share it again, so multi-widget rows stay
                    // together. A shown header resets the tracking, so the next widget starts a
                    // new row.
                    if (origY == lastOriginalY) {
                        widgets.get(wi).method_46419(lastAssignedY);
                    } else {
                        widgets.get(wi).method_46419(y);
                        lastAssignedY = y;
                        lastOriginalY = origY;
                        y += ROW_HEIGHT;
                    }
                }
            }
        }

        // Adds eight pixels of padding below the last row and never goes below the viewport
        // height, so maxScroll is 0 when everything fits.
        totalContentHeight = Math.max(y - contentY + 8, contentHeight);
        int maxScroll = Math.max(0, totalContentHeight - contentHeight);
        int newScrollOffset = (int) (scrollRatio * maxScroll);

        // Positions were computed for offset 0, so every widget and header is shifted up by the
        // new offset.
        for (class_339 w : widgets) {
            w.method_46419(w.method_46427() - newScrollOffset);
        }
        for (int i = 0; i < sectionHeaderYs.size(); i++) {
            sectionHeaderYs.set(i, sectionHeaderYs.get(i) - newScrollOffset);
        }

        scrollOffset = newScrollOffset;
        updateWidgetsVisibility();
    }

    @Override
    protected boolean isWidgetVisible(class_339 widget) {
        // Pages that do not scroll treat every widget as visible; otherwise a widget must pass the
        // filter and overlap the content band.
        if (!scrollable) return true;
        int idx = widgets.indexOf(widget);
        if (widgetVisibility != null && idx >= 0 && idx < widgetVisibility.length && !widgetVisibility[idx]) return false;
        int wy = widget.method_46427();
        return wy + widget.method_25364() >= contentY && wy <= contentY + contentHeight;
    }

    @Override
    public void postInit() {
        // Everything starts shown, so a page renders in full before any search, and the arrays
        // already exist when the base postInit runs.
        widgetVisibility = new boolean[widgets.size()];
        Arrays.fill(widgetVisibility, true);
        sectionVisibility = new boolean[sectionHeaders.size()];
        Arrays.fill(sectionVisibility, true);
        super.postInit();
    }
}
