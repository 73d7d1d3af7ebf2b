/*
 * Builds a controls settings page that shows mouse option rows, then a scrollable, searchable list
 * of key mappings grouped under category headers, with a sneak-toggle option row placed inside the
 * gameplay category. init lays out the fixed widgets and measures labels, then calls
 * refreshConflicts and updateFilteredList, which rebuilds listItems from the search query. Render,
 * click and tooltip handling each walk listItems from keybindBaseY minus scrollOffset using the
 * same itemHeight values, so their hit areas line up. Selecting a key pill puts the page into a
 * listening state in selectedKey, and the next key press or mouse click goes through applyBinding,
 * which stores the binding and recomputes conflicts.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.StoneButton;
import garbevan.prominent.settings.client.screen.widget.ValueRowWidget;
import garbevan.prominent.settings.client.searchables.api.SearchableComponent;
import garbevan.prominent.settings.client.searchables.api.SearchableType;
import garbevan.prominent.settings.client.theme.ProminenceTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_5250;

/**
 * Page state lives in these fields between init and later render and input calls, and init resets
 * it each time it runs.
 */
@Environment(EnvType.CLIENT)
public class ControlsPage extends OptionsPage {
    /**
     * Row heights must match between itemHeight, drawing and hit-testing, because every pass adds
     * them up the same way to find each row's y.
     */
    private static final int HEADER_HEIGHT = 22;
    private static final int KEY_ROW_HEIGHT = 16;
    private static final int OPTION_ROW_HEIGHT = 20;
    private static final int RESET_ZONE_WIDTH = 14;

    /**
     * Colours shared by the conflict note text and the pill of a mapping whose key is also used by
     * another mapping.
     */
    private static final int SHARED_BIND_TEXT = 0xFF5555FF;
    private static final int SHARED_BIND_BORDER = 0xFF2C40B3;

    /**
     * Screen y where the first list row sits when scrollOffset is zero, just below the mouse
     * option rows.
     */
    private int keybindBaseY;
    /**
     * Widest translated mapping name, capped in init; it fixes the x of every key pill, so all
     * pills start in one column.
     */
    private int maxLabelWidth;
    private class_4185 resetKeybindsBtn;

    // Reset needs two clicks: the first arms it, the second performs the reset
    private boolean resetArmed;

    private ValueRowWidget sneakToggleWidget;
    private class_2561 sneakToggleLabel;

    /**
     * Mapping waiting for a new key; while it is set, capturesInput returns true and the next key
     * or click is taken as the binding.
     */
    private class_304 selectedKey;
    /**
     * Mappings whose key is shared with at least one other counted mapping, rebuilt by
     * refreshConflicts after each change.
     */
    private final Set<class_304> conflicted = new HashSet<>();

    /**
     * Puts the reset button back to its first-click label; it does nothing when the button is not
     * armed.
     */
    private void disarmReset() {
        if (resetArmed) {
            resetArmed = false;
            resetKeybindsBtn.method_25355(
                class_2561.method_43471("options.prominent_settings.resetkeybinds"));
        }
    }

    public ControlsPage(class_2561 title, ClassicOptionsScreen parent) {
        super(title, parent);
    }

    /**
     * Search fields for mappings: translated name, translated category, and the shown key text.
     * The default field joins all three with spaces, so a plain query can hit any of them.
     */
    private static final SearchableType<class_304> SEARCHABLE_TYPE = new SearchableType.Builder<class_304>()
        .component(SearchableComponent.create("name", 
            keyMapping -> Optional.of(class_1074.method_4662(keyMapping.method_1431()))))
        .component(SearchableComponent.create("category", 
            keyMapping -> Optional.of(class_1074.method_4662(keyMapping.method_1423()))))
        .component(SearchableComponent.create("key", 
            keyMapping -> Optional.of(keyMapping.method_16007().getString())))
        .defaultComponent(SearchableComponent.create("name", keyMapping -> {
            // The joined text puts name, category and key in a fixed order, so one query string is
            // matched against all three at once.
            String name = class_1074.method_4662(keyMapping.method_1431());
            String category = class_1074.method_4662(keyMapping.method_1423());
            String key = keyMapping.method_16007().getString();
            return Optional.of(name + " " + category + " " + key);
        }))
        .build();

    // One row of the keybind list: a category header, a key mapping, or the sneak toggle option
    @Environment(EnvType.CLIENT)
    private static class ListItem {
        /**
         * Exactly one kind per row: a header when isHeader, the sneak-toggle row when isOption,
         * and a key mapping when both flags are false.
         */
        final boolean isHeader;
        final boolean isOption;
        final String category;
        final class_304 mapping;

        ListItem(String category) {
            this.isHeader = true;
            this.isOption = false;
            this.category = category;
            this.mapping = null;
        }

        ListItem(class_304 mapping) {
            this.isHeader = false;
            this.isOption = false;
            this.category = null;
            this.mapping = mapping;
        }

        ListItem() {
            this.isHeader = false;
            this.isOption = true;
            this.category = null;
            this.mapping = null;
        }
    }

    /**
     * Headers are 22 high, the option row 20, and key rows 16.
     */
    private static int itemHeight(ListItem item) {
        if (item.isHeader) return HEADER_HEIGHT;
        return item.isOption ? OPTION_ROW_HEIGHT : KEY_ROW_HEIGHT;
    }

    /**
     * Rows in display order, rebuilt by updateFilteredList.
     */
    private final List<ListItem> listItems = new ArrayList<>();

    @Override
    public void init() {

        // Calling removed first clears any key being listened for before the layout is rebuilt.
        this.removed();

        widgets.clear();
        widgetLabels.clear();
        sectionHeaders.clear();
        sectionHeaderYs.clear();
        listItems.clear();
        selectedKey = null;
        scrollOffset = 0;
        scrollable = true;
        // List rows start 28 below contentY; the reset button and note sit in that top band, and
        // clipping and hit tests use the same offset.
        scrollbarYOffset = 28;

        int rowWidth = contentWidth - 4;

        // Reset All Controls
        resetArmed = false;
        resetKeybindsBtn = new StoneButton(
            contentX, contentY + 2, 130, 20,
            class_2561.method_43471("options.prominent_settings.resetkeybinds"), btn -> {
                // The first click only changes the label and returns. The second click resets
                // every mapping to its default key, saves the options and recomputes conflicts.
                if (!resetArmed) {
                    resetArmed = true;
                    btn.method_25355(class_2561.method_43471(
                        "options.prominent_settings.resetkeybinds.confirm"));
                    return;
                }
                disarmReset();
                for (class_304 mapping : this.minecraft.field_1690.field_1839) {
                    mapping.method_1422(mapping.method_1429());
                }
                // Refreshes the shared mapping state after the bindings change, the same way
                // applyBinding does after a single change.
                class_304.method_1426();
                minecraft.field_1690.method_1640();
                selectedKey = null;
                refreshConflicts();
            });

        // The label width is measured over the six mouse option captions before their rows are
        // added, so those rows line up in one column.
        effectiveLabelWidth = computeEffectiveLabelWidth(List.of(
            getOptionCaption(options.method_42495()),
            getOptionCaption(options.method_42438()),
            getOptionCaption(options.method_41806()),
            getOptionCaption(options.method_42439()),
            getOptionCaption(options.method_41807()),
            getOptionCaption(options.method_42446())));

        // Mouse section
        int y = contentY + scrollbarYOffset;
        // Each add call returns the y below the row it placed, so rows stack downward; the extra 4
        // leaves a gap before the keybind list.
        y = addSectionHeader(y, rowWidth, class_2561.method_43471("options.prominent_settings.section.mouse"));
        y = addLabeledOptionRow(y, rowWidth, this.options.method_42495());
        y = addLabeledOptionRow(y, rowWidth, this.options.method_42438());
        y = addLabeledOptionRow(y, rowWidth, this.options.method_41806());
        y = addLabeledOptionRow(y, rowWidth, this.options.method_42439());
        y = addLabeledOptionRow(y, rowWidth, this.options.method_41807());
        y = addLabeledOptionRow(y, rowWidth, this.options.method_42446());
        y += 4;

        // Keybind list
        keybindBaseY = y;
        maxLabelWidth = 0;
        // Mappings whose name starts with key.unknown are skipped here and in the list, so they
        // never widen the label column.
        for (class_304 mapping : this.minecraft.field_1690.field_1839) {
            if (!mapping.method_1431().startsWith("key.unknown")) {
                int w = minecraft.field_1772.method_27525(class_2561.method_43471(mapping.method_1431()));
                if (w > maxLabelWidth) maxLabelWidth = w;
            }
        }
        // Keeps room for the pill and reset zone: with a contentWidth of 300 the label column is
        // capped at 170, and longer names are cut with an ellipsis when drawn.
        maxLabelWidth = Math.min(maxLabelWidth, contentWidth - 130);

        this.sneakToggleLabel = getOptionCaption(this.options.method_42449());
        // The option widget is built at the origin because its real position is set every frame,
        // and before clicks, from the row it falls on.
        class_339 base = this.options.method_42449().method_18520(this.minecraft.field_1690, 0, 0, 70);
        this.sneakToggleWidget = new ValueRowWidget(
            0, 0, 70, KEY_ROW_HEIGHT, base, this.sneakToggleLabel.getString() + ": ");

        refreshConflicts();
        updateFilteredList();
    }

    /**
     * A blank query always matches. Otherwise the query is compared, ignoring case, with the
     * caption, the widget's current text and the translated gameplay category name.
     */
    private boolean sneakToggleMatches(String query) {
        if (query == null || query.isBlank()) return true;
        String lower = query.toLowerCase();
        return this.sneakToggleLabel.getString().toLowerCase().contains(lower)
            || this.sneakToggleWidget.method_25369().getString().toLowerCase().contains(lower)
            || class_1074.method_4662("key.categories.gameplay").toLowerCase().contains(lower);
    }

    /**
     * Groups mappings by category in the order each category first appears, then keeps only those
     * passing the search, and emits a header for each category that has any rows.
     */
    private void updateFilteredList() {
        listItems.clear();

        List<String> categories = new ArrayList<>();
        Map<String, List<class_304>> mappingsByCategory = new HashMap<>();

        for (class_304 mapping : this.minecraft.field_1690.field_1839) {
            if (!mapping.method_1431().startsWith("key.unknown")) {
                String cat = mapping.method_1423();
                if (!mappingsByCategory.containsKey(cat)) {
                    categories.add(cat);
                    mappingsByCategory.put(cat, new ArrayList<>());
                }
                mappingsByCategory.get(cat).add(mapping);
            }
        }

        String query = this.searchQuery != null ? this.searchQuery : "";
        // The search filter sees every mapping, including key.unknown ones, but only mappings
        // already grouped above can reach the list.
        List<class_304> allMappings = List.of(this.minecraft.field_1690.field_1839);
        List<class_304> filtered = SEARCHABLE_TYPE.filterEntries(allMappings, query);

        for (String cat : categories) {
            List<class_304> catMappings = mappingsByCategory.get(cat);
            if (catMappings == null) continue;

            List<class_304> catFiltered = new ArrayList<>();
            for (class_304 m : catMappings) {
                // contains is a linear scan of the filtered list, so this check costs time in
                // proportion to the number of mappings times the number of matches.
                if (filtered.contains(m)) {
                    catFiltered.add(m);
                }
            }

            // The sneak-toggle row belongs only to the gameplay category and follows its own text
            // match, so it can show a gameplay header even when no gameplay mapping matches.
            boolean wantsSneakToggle = cat.equals("key.categories.gameplay")
                && sneakToggleMatches(query);

            if (!catFiltered.isEmpty() || wantsSneakToggle) {
                listItems.add(new ListItem(cat));
                boolean sneakAdded = false;
                for (class_304 m : catFiltered) {
                    listItems.add(new ListItem(m));
                    // The option row goes right after the pickItem mapping when that mapping is
                    // shown. Otherwise it is added at the end of the category.
                    if (wantsSneakToggle && m.method_1431().equals("key.pickItem")) {
                        listItems.add(new ListItem());
                        sneakAdded = true;
                    }
                }

                if (wantsSneakToggle && !sneakAdded) {
                    listItems.add(new ListItem());
                }
            }
        }

        int listHeight = 0;
        for (ListItem item : listItems) {
            listHeight += itemHeight(item);
        }

        // Height covers the mouse rows above the list plus every row and 8 spare pixels. For
        // example, 150 above plus one header and two keys gives 150 + 22 + 32 + 8 = 212.
        totalContentHeight = (keybindBaseY - contentY) + listHeight + 8;
        // Content is never shorter than the visible area, so maxScroll is zero when everything
        // fits.
        totalContentHeight = Math.max(totalContentHeight, contentHeight);

        // Clamps the scroll after filtering shrinks the list; for example, 900 content in a 300
        // view allows at most 600.
        int maxScroll = Math.max(0, totalContentHeight - contentHeight);
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    /**
     * Groups the counted mappings by their key string, and each group of two or more is marked as
     * conflicting.
     */
    private void refreshConflicts() {
        conflicted.clear();
        Map<String, List<class_304>> byKey = new HashMap<>();
        for (class_304 mapping : this.minecraft.field_1690.field_1839) {
            // Mappings that pass this check are drawn greyed without a pill and are never counted
            // as a conflict.
            if (!mapping.method_1415()) {
                byKey.computeIfAbsent(mapping.method_1428(), k -> new ArrayList<>()).add(mapping);
            }
        }
        for (List<class_304> group : byKey.values()) {
            if (group.size() > 1) {
                conflicted.addAll(group);
            }
        }
    }

    @Override
    public boolean capturesInput() {

        return selectedKey != null;
    }

    @Override
    public boolean search(String query) {
        // Reports whether the page has any match: a blank query, a parent match, the sneak toggle
        // or at least one mapping.
        if (super.search(query)) return true;
        if (query == null || query.isBlank()) return true;

        if (sneakToggleMatches(query)) return true;

        return !SEARCHABLE_TYPE.filterEntries(
            List.of(this.minecraft.field_1690.field_1839), query).isEmpty();
    }

    /**
     * Any pending rebind is dropped because the row it belongs to may leave the filtered list.
     */
    @Override
    public void onSearch(String query) {
        this.searchQuery = query != null ? query : "";
        this.selectedKey = null;
        updateFilteredList();
    }

    @Override
    public void clearSearch() {
        this.searchQuery = "";
        updateFilteredList();
    }

    /**
     * Pill column x: 8 of left padding plus the label column plus a 12 gap; with maxLabelWidth 100
     * it is contentX + 120.
     */
    private int rowPillX() {
        return contentX + 8 + maxLabelWidth + 12;
    }

    /**
     * At least 30 wide, otherwise the text plus 10: a 12-wide key gives 30 and a 40-wide key gives
     * 50. Drawing and hit-testing both call this, so they agree.
     */
    private int pillWidth(class_304 mapping) {
        int textWidth = minecraft.field_1772.method_27525(displayedKeyText(mapping));
        return Math.max(30, textWidth + 10);
    }

    /**
     * The listening mapping is wrapped in angle markers, so its pill is wider while it waits for a
     * key.
     */
    private class_2561 displayedKeyText(class_304 mapping) {
        if (mapping == selectedKey) {
            return class_2561.method_43470("> ")
                .method_10852(mapping.method_16007())
                .method_27693(" <");
        }
        return mapping.method_16007();
    }

    @Override
    public void render(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        if (resetKeybindsBtn != null) {
            resetKeybindsBtn.method_25394(guiGraphics, mouseX, mouseY, delta);
        }

        class_2561 note = conflicted.isEmpty()
            ? class_2561.method_43471("options.prominent_settings.rebind_hint")
            : class_2561.method_43469("options.prominent_settings.conflicts_warning",
                conflictGroupCount());
        // With no conflicts a grey hint is shown. Otherwise a warning with the number of shared
        // keys is drawn in the conflict colour.
        int noteColor = conflicted.isEmpty() ? 0xFF9C97A6 : SHARED_BIND_TEXT;
        int noteWidth = minecraft.field_1772.method_27525(note);
        // Falls back to the short hint when the note would run into the 130-wide reset button
        // area.
        if (noteWidth > contentWidth - 145) {
            note = class_2561.method_43471("options.prominent_settings.rebind_hint_short");
            noteWidth = minecraft.field_1772.method_27525(note);
        }
        guiGraphics.method_51439(minecraft.field_1772, note,
            contentX + contentWidth - noteWidth - 8, contentY + 8, noteColor, false);

        ProminenceTheme.drawEmberRule(
            guiGraphics, contentX, contentY + scrollbarYOffset - 3, contentWidth - 16);

        // Clips scrolled content to the area below the top band; it is released after the list is
        // drawn and before the scrollbar, which is drawn without the clip.
        guiGraphics.method_44379(contentX, contentY + scrollbarYOffset,
            contentX + contentWidth, contentY + contentHeight);

        renderSectionHeaders(guiGraphics);
        renderWidgetLabels(guiGraphics, mouseX, mouseY);

        for (class_339 widget : widgets) {
            if (isWidgetVisible(widget)) {
                widget.method_25394(guiGraphics, mouseX, mouseY, delta);
            }
        }

        // Rows are only drawn when they overlap the visible band, but currentY still advances
        // through every row so later rows keep their positions.
        int currentY = keybindBaseY - scrollOffset;
        for (ListItem item : listItems) {
            int height = itemHeight(item);
            if (currentY + height >= contentY + scrollbarYOffset
                    && currentY <= contentY + contentHeight) {
                if (item.isHeader) {
                    ProminenceTheme.drawSectionHeader(guiGraphics, minecraft.field_1772,
                        class_2561.method_43471(item.category),
                        contentX, currentY, contentWidth - 16, HEADER_HEIGHT);
                } else if (item.isOption) {
                    renderSneakToggleRow(guiGraphics, currentY, mouseX, mouseY, delta);
                } else {
                    renderKeybindRow(guiGraphics, item.mapping, currentY, mouseX, mouseY);
                }
            }
            currentY += height;
        }

        guiGraphics.method_44380();
        renderScrollbar(guiGraphics);
    }

    /**
     * Counts distinct shared keys, not mappings: A and B on one key plus C and D on another gives
     * 2.
     */
    private int conflictGroupCount() {
        Set<String> keys = new HashSet<>();
        for (class_304 m : conflicted) keys.add(m.method_1428());
        return keys.size();
    }

    private void renderSneakToggleRow(class_332 gfx, int rowY,
            int mouseX, int mouseY, float delta) {
        // Hover also needs the pointer inside the clipped band, so rows scrolled under the top
        // band do not highlight; the 16 on the right is kept clear.
        boolean rowHover = mouseY >= rowY && mouseY < rowY + OPTION_ROW_HEIGHT
            && mouseX >= contentX && mouseX < contentX + contentWidth - 16
            && mouseY >= contentY + scrollbarYOffset && mouseY <= contentY + contentHeight;
        if (rowHover) {
            gfx.method_25294(contentX, rowY, contentX + contentWidth - 16, rowY + OPTION_ROW_HEIGHT,
                0x14FFFFFF);
        }

        gfx.method_51439(minecraft.field_1772, this.sneakToggleLabel,
            contentX + 8, rowY + 6, 0xFFFFFF, false);

        // Moves the shared widget onto this row before drawing, since the row's y changes with
        // scrolling.
        this.sneakToggleWidget.method_48229(rowPillX(), rowY + 2);
        this.sneakToggleWidget.method_25394(gfx, mouseX, mouseY, delta);
    }

    /**
     * Draws the name, truncated past maxLabelWidth with an ellipsis, then the key pill, then a
     * reset glyph when the mapping differs from its default.
     */
    private void renderKeybindRow(class_332 gfx, class_304 mapping, int rowY,
                                  int mouseX, int mouseY) {
        boolean listening = mapping == selectedKey;
        boolean conflict = conflicted.contains(mapping);
        boolean rowHover = mouseY >= rowY && mouseY < rowY + KEY_ROW_HEIGHT
            && mouseX >= contentX && mouseX < contentX + contentWidth - 16
            && mouseY >= contentY + scrollbarYOffset && mouseY <= contentY + contentHeight;

        if (rowHover && !listening) {
            gfx.method_25294(contentX, rowY, contentX + contentWidth - 16, rowY + KEY_ROW_HEIGHT, 0x14FFFFFF);
        }

        class_2561 keyName = class_2561.method_43471(mapping.method_1431());
        class_2561 display = minecraft.field_1772.method_27525(keyName) > maxLabelWidth
            ? class_2561.method_43470(
                minecraft.field_1772.method_27523(keyName.getString(), maxLabelWidth) + "...")
            : keyName;
        gfx.method_51439(minecraft.field_1772, display, contentX + 8, rowY + 4, 0xFFFFFF, false);

        int pillX = rowPillX();
        class_2561 keyText = displayedKeyText(mapping);
        int textWidth = minecraft.field_1772.method_27525(keyText);
        int pillW = pillWidth(mapping);

        // Mappings flagged this way show only greyed italic text, unless they are the one being
        // rebound.
        if (mapping.method_1415() && !listening) {

            gfx.method_51439(minecraft.field_1772,
                keyText.method_27661().method_27692(class_124.field_1056),
                pillX + 5, rowY + 4, 0xFF7A7684, false);
        } else {
            // Border and text colour priority is listening first, then conflict, then the normal
            // colours.
            int border = listening ? 0xFFF9A31B : conflict ? SHARED_BIND_BORDER : 0xFF131319;
            int textColor = listening ? 0xFFFFAD29 : conflict ? SHARED_BIND_TEXT : 0xFFFFFFFF;
            gfx.method_25294(pillX, rowY + 2, pillX + pillW, rowY + 14, 0xFF1E1D25);
            gfx.method_25294(pillX, rowY + 2, pillX + pillW, rowY + 3, border);
            gfx.method_25294(pillX, rowY + 13, pillX + pillW, rowY + 14, border);
            gfx.method_25294(pillX, rowY + 2, pillX + 1, rowY + 14, border);
            gfx.method_25294(pillX + pillW - 1, rowY + 2, pillX + pillW, rowY + 14, border);
            gfx.method_51439(minecraft.field_1772, keyText,
                pillX + (pillW - textWidth) / 2, rowY + 4, textColor, false);
        }

        // The reset glyph zone starts 4 past the pill and is 14 wide; mouseClicked and
        // renderOverlay compute the same bounds.
        if (!mapping.method_1427() && !listening) {
            int resetX = pillX + pillW + 4;
            boolean resetHover = rowHover && mouseX >= resetX && mouseX < resetX + RESET_ZONE_WIDTH;
            gfx.method_51433(minecraft.field_1772, "\u21BA",
                resetX + 2, rowY + 4, resetHover ? 0xFFFFFF : 0xFF9C97A6, false);
        }
    }

    /**
     * A widget counts as visible when any part of it overlaps the band between the list top and
     * the content bottom.
     */
    @Override
    protected boolean isWidgetVisible(class_339 widget) {
        int wy = widget.method_46427();
        return wy + widget.method_25364() >= contentY + scrollbarYOffset
            && wy <= contentY + contentHeight;
    }

    /**
     * Handles clicks in this order: a pending rebind, the reset button, the list rows, then the
     * parent. This matches how rows are laid out in render.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While listening, any mouse button becomes the new binding, wherever the click lands.
        if (selectedKey != null) {
            applyBinding(selectedKey, class_3675.class_307.field_1672.method_1447(button));
            return true;
        }

        if (resetKeybindsBtn != null && resetKeybindsBtn.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        // Any click that misses the reset button cancels an armed reset.
        disarmReset();

        // Clicks above the list band or below the content go to the parent, so hidden rows cannot
        // be hit.
        if (mouseY < contentY + scrollbarYOffset || mouseY > contentY + contentHeight) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        int currentY = keybindBaseY - scrollOffset;
        for (ListItem item : listItems) {
            int height = itemHeight(item);
            // Option rows send the click to the sneak widget after placing it at this row, as
            // render does.
            if (item.isOption && mouseY >= currentY && mouseY < currentY + height) {
                this.sneakToggleWidget.method_48229(rowPillX(), currentY + 2);
                return this.sneakToggleWidget.method_25402(mouseX, mouseY, button);
            }
            if (!item.isHeader && !item.isOption
                    && mouseY >= currentY && mouseY < currentY + height) {
                class_304 mapping = item.mapping;
                int pillX = rowPillX();
                int pillW = pillWidth(mapping);
                int resetX = pillX + pillW + 4;

                // Only a left click in the reset zone restores the default, and only when the
                // mapping is not already at its default.
                if (!mapping.method_1427() && button == 0
                        && mouseX >= resetX && mouseX < resetX + RESET_ZONE_WIDTH) {
                    applyBinding(mapping, mapping.method_1429());
                    return true;
                }
                // The clickable pill area runs from the pill's left edge to the scrollbar gutter,
                // not just the pill's width. Left click starts listening, right click clears the
                // binding, and other buttons are consumed without effect.
                if (mouseX >= pillX && mouseX < contentX + contentWidth - 16) {
                    if (button == 0) {
                        selectedKey = mapping;
                        playClick();
                    } else if (button == 1) {
                        applyBinding(mapping, class_3675.field_16237);
                    }
                    return true;
                }
            }
            currentY += height;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * While listening, Escape (keyCode 256) clears the binding and any other key becomes the new
     * binding; in both cases the parent never sees the key.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (selectedKey != null) {
            // Escape unbinds the key being listened for
            if (keyCode == 256) {
                applyBinding(selectedKey, class_3675.field_16237);
            } else {
                applyBinding(selectedKey, class_3675.method_15985(keyCode, scanCode));
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Sets the key through the options object, refreshes mapping state, ends listening and
     * recomputes conflicts, so the conflict colours and note are current on the next frame.
     */
    private void applyBinding(class_304 mapping, class_3675.class_306 key) {
        this.minecraft.field_1690.method_1641(mapping, key);
        class_304.method_1426();
        selectedKey = null;
        refreshConflicts();
        playClick();
    }

    private void playClick() {
        this.minecraft.method_1483().method_4873(
            class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    /**
     * Tooltips only appear when nothing is being rebound and the pointer is inside the list band:
     * the reset zone shows the reset hint, and a conflicting pill lists the other mappings on the
     * same key.
     */
    @Override
    public void renderOverlay(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        super.renderOverlay(guiGraphics, mouseX, mouseY, delta);

        if (selectedKey != null || mouseY < contentY + scrollbarYOffset
                || mouseY > contentY + contentHeight) {
            return;
        }

        int currentY = keybindBaseY - scrollOffset;
        for (ListItem item : listItems) {
            int height = itemHeight(item);
            if (!item.isHeader && !item.isOption
                    && mouseY >= currentY && mouseY < currentY + height) {

                int pillX = rowPillX();
                int pillW = pillWidth(item.mapping);

                if (!item.mapping.method_1427()) {
                    int resetX = pillX + pillW + 4;
                    if (mouseX >= resetX && mouseX < resetX + RESET_ZONE_WIDTH) {
                        guiGraphics.method_51438(minecraft.field_1772,
                            class_2561.method_43471("controls.reset"), mouseX, mouseY);
                        return;
                    }
                }

                if (conflicted.contains(item.mapping)
                        && mouseX >= pillX && mouseX < pillX + pillW) {
                    // Builds a comma-separated list of every other counted mapping bound to the
                    // same key, wrapped to 250 pixels.
                    class_5250 others = null;
                    for (class_304 other : minecraft.field_1690.field_1839) {
                        if (other != item.mapping && !other.method_1415()
                                && other.method_1428().equals(item.mapping.method_1428())) {
                            if (others == null) {
                                others = class_2561.method_43471(other.method_1431());
                            } else {
                                others.method_27693(", ").method_10852(
                                    class_2561.method_43471(other.method_1431()));
                            }
                        }
                    }
                    if (others != null) {
                        guiGraphics.method_51447(minecraft.field_1772,
                            minecraft.field_1772.method_1728(class_2561.method_43469(
                                "controls.keybinds.duplicateKeybinds", others), 250),
                            mouseX, mouseY);
                    }
                    // Returns even when no other mapping is found, so no later row is checked.
                    return;
                }
            }
            currentY += height;
        }
    }

    /**
     * Clears the listening state before the parent's cleanup, so leaving the page never keeps a
     * half-done rebind.
     */
    @Override
    public void removed() {
        this.selectedKey = null;
        super.removed();
    }
}
