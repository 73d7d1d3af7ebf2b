/*
 * Manages the client language as an ordered selection, where the first code is primary. init seeds
 * the selection from LanguageReloadCompat when that mod is loaded, otherwise from the single
 * current language, then builds a language option row and two side-by-side TransferListWidgets.
 * Each entry action edits the selection and calls populateLists, which rebuilds both lists from
 * scratch with fresh index values. Nothing is applied while the page is open: removed writes the
 * selection back through applySelection. Search text is forwarded to both lists as a filter.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.compat.LanguageReloadCompat;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.TransferListWidget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1076;
import net.minecraft.class_1077;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5481;

/**
 * Options page that manages the client language as an ordered list.
 * Uses two {@link TransferListWidget}s so languages can be
 * chosen, removed and reordered.
 *
 * <p>With Language Reload loaded the selection is its full ordered fallback list.
 * Without it, only the active language can be managed.</p>
 */
@Environment(EnvType.CLIENT)
public class LanguagePage extends OptionsPage {
    /**
     * Ordered language codes. Entry index fields point into this list and stay valid only until
     * the next populateLists.
     */
    private final LinkedList<String> selection = new LinkedList<>();
    private TransferListWidget availableList;
    private TransferListWidget selectedList;
    /**
     * Read once in init. Every entry's permission checks and applySelection use this cached value.
     */
    private boolean lrLoaded;

    public LanguagePage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        widgets.clear();
        widgetLabels.clear();
        scrollable = false;
        // The page itself never scrolls; the two lists fill the remaining height and receive
        // scroll events through mouseScrolled.
        totalContentHeight = contentHeight;

        lrLoaded = LanguageReloadCompat.isLoaded();
        selection.clear();
        if (lrLoaded) {
            selection.addAll(LanguageReloadCompat.getSelection());
        } else {
            // Without Language Reload only the current code is selected, and a null code leaves
            // the selection empty.
            String current = minecraft.method_1526().method_4669();
            if (current != null) {
                selection.add(current);
            }
        }

        // The label width is sized for the single option row only.
        effectiveLabelWidth = computeEffectiveLabelWidth(List.of(getOptionCaption(options.method_42437())));
        int y = addLabeledOptionRow(contentY, contentWidth - 4, options.method_42437());

        int listsY = y + 2;
        // The lists take all height below the option row. For example, contentHeight 200 with the
        // row ending 30 below contentY gives listsY = contentY + 32 and listsH = 168.
        int listsH = contentHeight - (listsY - contentY);
        int gap = 10;
        // Two equal columns with a 10-pixel gap and 16 pixels held back. For example, contentWidth
        // 300 gives listW = (300-16-10)/2 = 137.
        int listW = (contentWidth - 16 - gap) / 2;

        availableList = new TransferListWidget(contentX, listsY, listW, listsH, class_2561.method_43471("pack.available.title"));
        selectedList = new TransferListWidget(contentX + listW + gap, listsY, listW, listsH, class_2561.method_43471("pack.selected.title"));
        registerPageWidget(availableList);
        // The lists carry empty labels; render draws only label 0, the option row's.
        widgetLabels.add(class_2561.method_43473());
        registerPageWidget(selectedList);
        widgetLabels.add(class_2561.method_43473());

        populateLists();
    }

    private void populateLists() {
        // Entry callbacks can reach this after removed has cleared the lists, and it then does
        // nothing.
        if (availableList == null) {
            return;
        }

        var languages = minecraft.method_1526().method_4665();
        // When Language Reload keeps the default unremovable, en_us is pinned: it is appended to
        // the selected list if not already chosen and hidden from the available list.
        boolean pinnedDefault = lrLoaded && !LanguageReloadCompat.isDefaultLanguageRemovable();

        List<TransferListWidget.Entry> selected = new ArrayList<>();
        for (int i = 0; i < selection.size(); i++) {
            // Each entry stores its build-time position. For example, selection [de_de, fr_fr]
            // gives indexes 0 and 1, and index 0 is highlighted as primary.
            selected.add(new SelectedLanguageEntry(selection.get(i), i));
        }
        if (pinnedDefault && !selection.contains("en_us")) {
            selected.add(new PinnedDefaultEntry());
        }

        List<TransferListWidget.Entry> available = new ArrayList<>();
        // Available entries follow the key order of the map returned here, minus anything already
        // selected.
        for (String code : languages.keySet()) {
            if (selection.contains(code) || (pinnedDefault && code.equals("en_us"))) {
                continue;
            }
            available.add(new AvailableLanguageEntry(code));
        }

        availableList.setEntries(available);
        selectedList.setEntries(selected);
    }

    private class_2561 languageName(String code) {
        class_1077 info = minecraft.method_1526().method_4668(code);
        return info != null ? class_2561.method_43470(info.method_48303().getString()) : class_2561.method_43470(code);
    }

    private static String iconLabel(String code) {
        // Takes the part after the last underscore, cut to 3 characters and upper-cased: en_us
        // gives US. With no underscore, or only a trailing one, the whole code is used, so abcd
        // gives ABC.
        int sep = code.lastIndexOf('_');
        String tag = sep >= 0 && sep < code.length() - 1 ? code.substring(sep + 1) : code;
        if (tag.length() > 3) {
            tag = tag.substring(0, 3);
        }
        return tag.toUpperCase(Locale.ROOT);
    }

    private void applySelection() {
        if (lrLoaded) {
            // With Language Reload, the first code becomes primary and the rest become fallbacks
            // in order. An empty selection passes a null primary.
            LinkedList<String> fallbacks = new LinkedList<>(selection);
            String primary = fallbacks.isEmpty() ? null : fallbacks.removeFirst();
            LanguageReloadCompat.setLanguage(primary, fallbacks);
            return;
        }

        String primary = selection.peekFirst();
        class_1076 languageManager = minecraft.method_1526();
        // Nothing happens when the selection is empty or its first code is already active, so
        // closing an unchanged page makes none of the calls below.
        if (primary != null && !primary.equals(languageManager.method_4669())) {
            languageManager.method_4667(primary);
            options.field_1883 = primary;
            minecraft.method_1521();
            options.method_1640();
        }
    }

    @Override
    public void removed() {
        // Changes are applied only here, on close. The list references are then dropped so any
        // later populateLists call does nothing.
        applySelection();
        availableList = null;
        selectedList = null;
        super.removed();
    }

    @Override
    public void render(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        super.render(guiGraphics, mouseX, mouseY, delta);
        // Label 0 is drawn beside the first widget after the normal render. With no widgets or
        // labels yet, nothing extra is drawn.
        if (widgets.isEmpty() || widgetLabels.isEmpty()) {
            return;
        }
        class_339 row = widgets.get(0);
        guiGraphics.method_51439(minecraft.field_1772, widgetLabels.get(0), contentX + 4,
                row.method_46427() + (row.method_25364() - 8) / 2, 16777215, false);
    }

    @Override
    public void renderOverlay(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // The first list that returns a tooltip wins and the default overlay is skipped. Only when
        // neither list has one does the superclass overlay draw.
        for (TransferListWidget list : new TransferListWidget[]{availableList, selectedList}) {
            if (list != null) {
                List<class_5481> tooltip = list.tooltipAt(mouseX, mouseY);
                if (tooltip != null) {
                    guiGraphics.method_51447(minecraft.field_1772, tooltip, mouseX, mouseY);
                    return;
                }
            }
        }
        super.renderOverlay(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Scrolling goes to the available list first, then to the selected list; the event is
        // unhandled only when neither consumes it.
        if (availableList != null && availableList.method_25401(mouseX, mouseY, delta)) {
            return true;
        }
        return selectedList != null && selectedList.method_25401(mouseX, mouseY, delta);
    }

    @Override
    public boolean search(String query) {
        if (query == null || query.isBlank()) {
            return true;
        }
        String lower = query.toLowerCase();
        if (title.getString().toLowerCase().contains(lower)) {
            return true;
        }
        if (getOptionCaption(options.method_42437()).getString().toLowerCase().contains(lower)) {
            return true;
        }
        // The page matches on its title, its option caption, or any list entry. Entry matching is
        // left to anyMatches, which receives the raw query.
        return (availableList != null && availableList.anyMatches(query))
                || (selectedList != null && selectedList.anyMatches(query));
    }

    @Override
    public void onSearch(String query) {
        // A null query is stored as empty, and the same filter is applied to both lists.
        searchQuery = query == null ? "" : query;
        if (availableList != null) {
            availableList.setFilter(searchQuery);
        }
        if (selectedList != null) {
            selectedList.setFilter(searchQuery);
        }
    }

    @Override
    public void clearSearch() {
        super.clearSearch();
        if (availableList != null) {
            // Both list filters are reset along with the page's own search state.
            availableList.setFilter("");
        }
        if (selectedList != null) {
            selectedList.setFilter("");
        }
    }

    /** A selected language: priority-ranked, reorderable when Language Reload is loaded. */
    @Environment(EnvType.CLIENT)
    private class SelectedLanguageEntry implements TransferListWidget.Entry {
        private final String code;
        /**
         * Position in selection at build time. moveUp and moveDown rely on it being current, which
         * holds because every change rebuilds all entries.
         */
        private final int index;

        SelectedLanguageEntry(String code, int index) {
            this.code = code;
            this.index = index;
        }

        @Override
        public class_2561 getTitle() {
            return languageName(code);
        }

        @Override
        public class_2561 getDescription() {
            return class_2561.method_43470(code);
        }

        @Override
        public class_2561 getTooltipDescription() {
            return getDescription();
        }

        @Override
        public String getIconLabel() {
            return iconLabel(code);
        }

        @Override
        public boolean isHighlighted() {
            return index == 0;
        }

        @Override
        public boolean canSelect() {
            // The entry is already selected, so it offers no select action.
            return false;
        }

        @Override
        public void select() {
        }

        @Override
        public boolean canUnselect() {
            // Removal and reordering need Language Reload. Without it, the single language can
            // only be replaced from the available list.
            return lrLoaded;
        }

        @Override
        public void unselect() {
            // Removes by code, not index. A code appears only once, because available entries
            // exclude codes that are already selected.
            selection.remove(code);
            populateLists();
        }

        @Override
        public boolean canMoveUp() {
            return lrLoaded && index > 0;
        }

        @Override
        public void moveUp() {
            // Swaps the entry with its neighbour. For example, in [a, b, c], moving c (index 2) up
            // removes it and reinserts it at 1, giving [a, c, b].
            selection.remove(index);
            selection.add(index - 1, code);
            populateLists();
        }

        @Override
        public boolean canMoveDown() {
            // The last selected entry cannot move down; a pinned default shown after it is not
            // part of selection.
            return lrLoaded && index < selection.size() - 1;
        }

        @Override
        public void moveDown() {
            selection.remove(index);
            selection.add(index + 1, code);
            populateLists();
        }
    }

    /** A language available to select; selecting it replaces the single active language without Language Reload. */
    @Environment(EnvType.CLIENT)
    private class AvailableLanguageEntry implements TransferListWidget.Entry {
        private final String code;

        AvailableLanguageEntry(String code) {
            this.code = code;
        }

        @Override
        public class_2561 getTitle() {
            return languageName(code);
        }

        @Override
        public class_2561 getDescription() {
            return class_2561.method_43470(code);
        }

        @Override
        public class_2561 getTooltipDescription() {
            return getDescription();
        }

        @Override
        public String getIconLabel() {
            return iconLabel(code);
        }

        @Override
        public boolean canSelect() {
            return true;
        }

        @Override
        public void select() {
            // With Language Reload a picked language becomes the new primary at the front, pushing
            // the others back. Without it, it replaces the whole selection.
            if (lrLoaded) {
                selection.addFirst(code);
            } else {
                selection.clear();
                selection.add(code);
            }
            populateLists();
        }

        @Override
        public boolean canUnselect() {
            return false;
        }

        @Override
        public void unselect() {
        }

        @Override
        public boolean canMoveUp() {
            return false;
        }

        @Override
        public void moveUp() {
        }

        @Override
        public boolean canMoveDown() {
            return false;
        }

        @Override
        public void moveDown() {
        }
    }

    /** The default language, shown last in the selection when Language Reload doesn't allow removing it. */
    @Environment(EnvType.CLIENT)
    private class PinnedDefaultEntry implements TransferListWidget.Entry {
        /**
         * Every action is disabled, so the entry can be neither removed nor moved. It stays last
         * because populateLists appends it after the selection.
         */
        @Override
        public class_2561 getTitle() {
            return languageName("en_us");
        }

        @Override
        public class_2561 getDescription() {
            return class_2561.method_43471("language.default.tooltip");
        }

        @Override
        public class_2561 getTooltipDescription() {
            return getDescription();
        }

        @Override
        public String getIconLabel() {
            return iconLabel("en_us");
        }

        @Override
        public boolean canSelect() {
            return false;
        }

        @Override
        public void select() {
        }

        @Override
        public boolean canUnselect() {
            return false;
        }

        @Override
        public void unselect() {
        }

        @Override
        public boolean canMoveUp() {
            return false;
        }

        @Override
        public void moveUp() {
        }

        @Override
        public boolean canMoveDown() {
            return false;
        }

        @Override
        public void moveDown() {
        }
    }
}
