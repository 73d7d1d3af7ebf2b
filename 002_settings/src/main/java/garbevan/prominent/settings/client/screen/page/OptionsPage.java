package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.accessor.OptionInstanceAccessor;
import garbevan.prominent.settings.client.mixin.CycleButtonAccessor;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.AnimatedSliderWidget;
import garbevan.prominent.settings.client.screen.widget.DropdownWidget;
import garbevan.prominent.settings.client.screen.widget.ValueRowWidget;
import garbevan.prominent.settings.client.theme.ProminenceTheme;
import garbevan.prominent.settings.config.ProminentSettingsConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_7172;

/**
 * Abstract base class for all settings pages.
 *
 * A page is a vertical list of option rows with optional section headers.
 * Pages are generic: each implements {@link #init()} which calls
 * {@link #addSectionHeader}, {@link #addSliderRow}, {@link #addStepRow},
 * {@link #addToggleRow}, and {@link #addActionRow} in sequence.
 */
@Environment(EnvType.CLIENT)
public abstract class OptionsPage {

    /* ──────── Shared constants ──────── */
    protected static final int MAX_LABEL_COLUMN_WIDTH = 200;
    protected static final int WIDGET_GAP = 6;       // horizontal gap between label column and widget
    protected static final int ROW_HEIGHT = 24;      // vertical step per row
    protected static final int SECTION_HEADER_HEIGHT = 28;

    protected final class_2561 title;
    protected final ClassicOptionsScreen screen;
    protected final class_310 minecraft;
    protected final class_315 options;

    // Page's own managed widgets
    protected final List<class_339> widgets = new ArrayList<>();
    protected final List<class_2561> widgetLabels = new ArrayList<>(); // parallel to widgets
    protected class_339 focusedWidget;

    // Content bounds (absolute screen coords)
    protected int contentX, contentY, contentWidth, contentHeight;

    // Effective label column width for this page (computed from widest label)
    protected int effectiveLabelWidth;

    // Section headers tracked for rendering
    protected final List<class_2561> sectionHeaders = new ArrayList<>();
    protected final List<Integer> sectionHeaderYs = new ArrayList<>(); // absolute screen Y
    protected final List<List<Integer>> sectionWidgetIndices = new ArrayList<>();
    protected int currentSectionIndex = -1;

    protected String searchQuery = "";
    protected boolean[] widgetVisibility;   // parallel to widgets
    protected boolean[] sectionVisibility;  // parallel to sectionHeaders

    /* ──────── Original layout (captured from init, used for reset) ──────── */
    protected int[] originalWidgetY;
    protected int[] originalSectionHeaderY;
    protected int originalTotalContentHeight;
    protected List<RowInfo> originalRowOrder = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    protected static class RowInfo {
        enum Type { SECTION, OPTION }
        final Type type;
        final int index;
        RowInfo(Type type, int index) { this.type = type; this.index = index; }
    }

    // ── Scroll state ────────────────────────────────────────────────────────
    // Content is shifted up by scrollOffset.
    protected int scrollOffset;           // 0 = top (beginning), positive = scrolled down
    protected int totalContentHeight;     // total height of the page content
    protected boolean scrollable;         // set true in init() if content overflows

    // Vertical offset of the scrollbar track from the top of the content area.
    protected int scrollbarYOffset = 0;

    // Scrollbar drag state
    private boolean isDraggingScrollbar;
    private double scrollbarDragStartMouseY;
    private int scrollbarDragStartOffset;

    public OptionsPage(class_2561 title, ClassicOptionsScreen screen) {
        this.title = title;
        this.screen = screen;
        this.minecraft = class_310.method_1551();
        this.options = minecraft.field_1690;
    }

    public class_2561 getTitle() {
        return title;
    }

    /** Called by the parent screen before {@code init()} to set content bounds. */
    public void setContentBounds(int x, int y, int width, int height) {
        this.contentX = x;
        this.contentY = y;
        this.contentWidth = width;
        this.contentHeight = height;
    }

    /* ──────── Lifecycle ──────── */

    /**
     * Called each time this page becomes active.
     * Build one or more of: section headers, slider rows, step rows, toggle rows, action rows.
     */
    public abstract void init();

    public void render(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) {
            widget.method_25394(guiGraphics, mouseX, mouseY, delta);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // ── Expanded dropdown interception (priority: top of z-order) ──
        DropdownWidget<?> expandedDropdown = expandedDropdown();
        if (expandedDropdown != null && expandedDropdown.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        // ── Scrollbar click ──────────────────────────────────────────────
        if (button == 0 && scrollable && totalContentHeight > contentHeight) {
            int sbWidth = 4;
            int sbY = contentY + scrollbarYOffset;
            int sbHeight = contentHeight - scrollbarYOffset;
            int sbX = contentX + contentWidth - sbWidth - 2;
            if (mouseX >= sbX && mouseX < sbX + sbWidth &&
                    mouseY >= sbY && mouseY < sbY + sbHeight) {
                int maxScroll = Math.max(0, totalContentHeight - contentHeight);
                int thumbHeight = (int) ((double) sbHeight * contentHeight / totalContentHeight);
                thumbHeight = Math.max(15, thumbHeight);
                int trackFreeHeight = sbHeight - thumbHeight;
                int thumbY = sbY + (maxScroll > 0 ? (int) ((double) scrollOffset * trackFreeHeight / maxScroll) : 0);

                if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
                    // Click on thumb → start dragging
                    isDraggingScrollbar = true;
                    scrollbarDragStartMouseY = mouseY;
                    scrollbarDragStartOffset = scrollOffset;
                    return true;
                }
                // Click on track above/below thumb → page scroll
                int pageStep = contentHeight - scrollbarYOffset;
                if (mouseY < thumbY)        setScrollOffset(scrollOffset - pageStep);
                else                         setScrollOffset(scrollOffset + pageStep);
                return true;
            }
        }

        // Bounds check: only react inside content area (when scrollable)
        if (scrollable && (mouseX < contentX || mouseX > contentX + contentWidth ||
                mouseY < contentY || mouseY > contentY + contentHeight)) {
            return false;
        }

        if (focusedWidget != null) focusedWidget.method_25365(false);
        focusedWidget = null;

        for (class_339 w : widgets) {
            if (isWidgetVisible(w) && w.method_25402(mouseX, mouseY, button)) {
                focusedWidget = w;
                w.method_25365(true);
                // Announce the newly focused widget so screen reader users hear its value
                screen.narrateCurrentPage();
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Finish scrollbar drag
        if (isDraggingScrollbar) {
            if (button == 0) isDraggingScrollbar = false;
            return true;
        }
        if (focusedWidget != null) {
            boolean handled = focusedWidget.method_25406(mouseX, mouseY, button);
            focusedWidget.method_25365(false);
            focusedWidget = null; // panel selection ended with the drag
            return handled;
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        // Scrollbar drag
        if (isDraggingScrollbar) {
            if (button != 0) return false;
            int maxScroll = Math.max(0, totalContentHeight - contentHeight);
            int sbHeight = contentHeight - scrollbarYOffset;
            int thumbHeight = Math.max(15, (int) ((double) sbHeight * contentHeight / totalContentHeight));
            int trackFreeHeight = sbHeight - thumbHeight;
            double scrollPerPixel = (trackFreeHeight > 0 && maxScroll > 0)
                    ? (double) maxScroll / trackFreeHeight : 0.0;
            int newScroll = scrollbarDragStartOffset + (int) ((mouseY - scrollbarDragStartMouseY) * scrollPerPixel);
            setScrollOffset(newScroll);
            return true;
        }
        // Forward drag to the focused widget (e.g. slider)
        if (focusedWidget != null &&
                mouseX >= contentX && mouseX <= contentX + contentWidth) {
            return focusedWidget.method_25403(mouseX, mouseY, button, dx, dy);
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // If a dropdown is currently expanded, its option list gets the first chance
        // to handle the scroll gesture.
        DropdownWidget<?> expandedDropdown = expandedDropdown();
        if (expandedDropdown != null) {
            if (expandedDropdown.method_25401(mouseX, mouseY, delta)) return true;
        }
        if (!scrollable) return false;
        if (mouseX < contentX || mouseX > contentX + contentWidth) return false;
        if (mouseY < contentY || mouseY > contentY + contentHeight) return false;
        scrollBy(delta);
        return true;
    }

    /**
     * Iterate all visible widgets, delegating an event to each.
     * Returns {@code true} as soon as a widget claims handling.
     */
    private boolean dispatchToVisibleWidgets(Predicate<class_339> handler) {
        for (class_339 w : widgets) {
            if (isWidgetVisible(w) && handler.test(w)) return true;
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return dispatchToVisibleWidgets(w -> w.method_25404(keyCode, scanCode, modifiers));
    }

    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return dispatchToVisibleWidgets(w -> w.method_16803(keyCode, scanCode, modifiers));
    }

    public boolean charTyped(char codePoint, int modifiers) {
        return dispatchToVisibleWidgets(w -> w.method_25400(codePoint, modifiers));
    }

    /* ──────── Scroll helpers ──────── */

    /** True if the widget passes the search filter and lies within the visible portion of the content area. */
    protected boolean isWidgetVisible(class_339 widget) {
        // Respect search-filter visibility
        int index = widgets.indexOf(widget);
        if (index != -1 && widgetVisibility != null && index < widgetVisibility.length) {
            if (!widgetVisibility[index]) return false;
        }
        if (!scrollable) return true;
        int wy = widget.method_46427();
        return wy + widget.method_25364() >= contentY && wy <= contentY + contentHeight;
    }

    /** Move all content elements to absolute position based on current scrollOffset. */
    protected void setScrollOffset(int newScroll) {
        int maxScroll = Math.max(0, totalContentHeight - contentHeight);
        int oldScroll = scrollOffset;
        scrollOffset = Math.max(0, Math.min(maxScroll, newScroll));
        int diff = scrollOffset - oldScroll;
        for (class_339 w : widgets) {
            w.method_46419(w.method_46427() - diff);
        }
        for (int i = 0; i < sectionHeaderYs.size(); i++) {
            sectionHeaderYs.set(i, sectionHeaderYs.get(i) - diff);
        }
        updateWidgetsVisibility();
    }

    /** Scroll by a mouse wheel delta, respecting scrollSpeed config. */
    protected void scrollBy(double scrollAmount) {
        double speed = ProminentSettingsConfig.INSTANCE != null
                ? ProminentSettingsConfig.INSTANCE.scrollSpeed : 1.0;
        setScrollOffset(scrollOffset - (int) (scrollAmount * 12 * speed));
    }

    /* ──────── Layout helpers ──────── */

    /**
     * Compute the effective label column width from a list of label Components.
     * The result is {@code min(maxLabelWidth + 8, MAX_LABEL_COLUMN_WIDTH)}.
     */
    protected int computeEffectiveLabelWidth(List<class_2561> labels) {
        int maxWidth = 0;
        for (class_2561 label : labels) {
            int w = minecraft.field_1772.method_27525(label);
            if (w > maxWidth) maxWidth = w;
        }
        return Math.min(maxWidth + 8, MAX_LABEL_COLUMN_WIDTH);
    }

    /* ──────── Section Header ──────── */

    /**
     * Add a section header row and advance currentY.
     * Returns next Y position.
     */
    protected int addSectionHeader(int y, int rowWidth, class_2561 title) {
        sectionHeaders.add(title);
        sectionHeaderYs.add(y);
        currentSectionIndex++;
        sectionWidgetIndices.add(new ArrayList<>());
        return y + SECTION_HEADER_HEIGHT;
    }

    /* ──────── Row helpers ──────── */

    /**
     * Add a slider row with a label column.
     *
     * @param y           row top Y
     * @param rowWidth    full content width (label + widget fit within this)
     * @param labelText   label text shown in the label column
     * @param getter      current value getter
     * @param setter      value setter (handles save/apply)
     * @param min         minimum value
     * @param max         maximum value
     * @param step        rounding step
     * @param messageProvider gets current double → Component text for the slider widget's active message
     * @return next Y position
     */
    protected int addSliderRow(int y, int rowWidth, class_2561 labelText,
                               OptionRowFactory.DoubleGetter getter,
                               OptionRowFactory.DoubleSetter setter,
                               double min, double max, double step,
                               Function<Double, class_2561> messageProvider,
                               boolean deferUntilRelease, Runnable onRelease) {
        int labelWidth = effectiveLabelWidth > 0 ? effectiveLabelWidth : minecraft.field_1772.method_27525(labelText) + 4;
        int usableRowWidth = Math.min(rowWidth, contentWidth - 16);
        int widgetX = contentX + labelWidth + WIDGET_GAP;
        int widgetWidth = usableRowWidth - labelWidth - WIDGET_GAP;
        class_339 widget = OptionRowFactory.createSlider(widgetX, y, widgetWidth,
                getter, setter, min, max, step, messageProvider, deferUntilRelease, onRelease);
        registerPageWidget(widget);
        widgetLabels.add(labelText);
        return y + ROW_HEIGHT;
    }

    protected int addSliderRow(int y, int rowWidth, class_2561 labelText,
                               OptionRowFactory.DoubleGetter getter,
                               OptionRowFactory.DoubleSetter setter,
                               double min, double max, double step,
                               Function<Double, class_2561> messageProvider) {
        return addSliderRow(y, rowWidth, labelText, getter, setter, min, max, step,
                messageProvider, false, null);
    }

    /**
     * Add a cycle (dropdown) row with a label column.
     *
     * @param y           row top Y
     * @param rowWidth    full content width
     * @param labelText   label text shown in the label column
     * @param getter      current value getter
     * @param setter      value setter (handles save/apply)
     * @param values      allowed values
     * @param displayFunc stringifier for display
     * @return next Y position
     */
    protected int addCycleRow(int y, int rowWidth, class_2561 labelText,
                              OptionRowFactory.StringGetter getter,
                              OptionRowFactory.StringSetter setter,
                              String[] values,
                              Function<String, class_2561> displayFunc) {
        int labelWidth = effectiveLabelWidth > 0 ? effectiveLabelWidth : minecraft.field_1772.method_27525(labelText) + 4;
        int usableRowWidth = Math.min(rowWidth, contentWidth - 16);
        int widgetX = contentX + labelWidth + WIDGET_GAP;
        int widgetWidth = usableRowWidth - labelWidth - WIDGET_GAP;
        String current = getter.get();
        // Match current value to a canonical entry of the values list, ignoring case.
        String initial = null;
        if (current != null) {
            for (String v : values) {
                if (v.equalsIgnoreCase(current)) { initial = v; break; }
            }
        }

        DropdownWidget<String> dropdown = new DropdownWidget<>(
                widgetX, y, widgetWidth, 20,
                List.of(values),
                initial,
                displayFunc::apply,
                setter::set);

        OptionRowFactory.attachTooltipIfPresent(dropdown, labelText);
        registerPageWidget(dropdown);
        widgetLabels.add(labelText);
        return y + ROW_HEIGHT;
    }

    /**
     * Add a toggle button row with a label column.
     *
     * @param y           row top Y
     * @param rowWidth    full content width
     * @param labelText   label text
     * @param getter      current boolean getter
     * @param setter      boolean setter (handles save/apply)
     * @return next Y position
     */
    protected int addToggleRow(int y, int rowWidth, class_2561 labelText,
                               OptionRowFactory.BoolGetter getter,
                               OptionRowFactory.BoolSetter setter) {
        int labelWidth = effectiveLabelWidth > 0 ? effectiveLabelWidth : minecraft.field_1772.method_27525(labelText) + 4;
        int usableRowWidth = Math.min(rowWidth, contentWidth - 16);
        int widgetX = contentX + labelWidth + WIDGET_GAP;
        int widgetWidth = usableRowWidth - labelWidth - WIDGET_GAP;
        class_339 btn = OptionRowFactory.createToggle(widgetX, y, widgetWidth, labelText, getter, setter);
        registerPageWidget(btn);
        widgetLabels.add(labelText);
        return y + ROW_HEIGHT;
    }

    /**
     * Add a step button row with a label column.
     *
     * @param y           row top Y
     * @param rowWidth    full content width
     * @param labelText   label text shown in the label column
     * @param getter      current int getter
     * @param setter      int setter (handles save/apply)
     * @param min         minimum value
     * @param max         maximum value
     * @param displayFunc stringifier for display in button text
     * @return next Y position
     */
    protected int addStepRow(int y, int rowWidth, class_2561 labelText,
                             OptionRowFactory.IntGetter getter,
                             OptionRowFactory.IntSetter setter,
                             int min, int max,
                             Function<Integer, class_2561> displayFunc) {
        int labelWidth = effectiveLabelWidth > 0 ? effectiveLabelWidth : minecraft.field_1772.method_27525(labelText) + 4;
        int usableRowWidth = Math.min(rowWidth, contentWidth - 16);
        int widgetX = contentX + labelWidth + WIDGET_GAP;
        int widgetWidth = usableRowWidth - labelWidth - WIDGET_GAP;
        class_339 btn = OptionRowFactory.createStep(widgetX, y, widgetWidth, labelText, getter, setter, min, max, displayFunc);
        registerPageWidget(btn);
        widgetLabels.add(labelText);
        return y + ROW_HEIGHT;
    }

    /** Convenience overload: uses integer as display when no explicit stringifier is provided. */
    protected int addStepRow(int y, int rowWidth, class_2561 labelText,
                             OptionRowFactory.IntGetter getter,
                             OptionRowFactory.IntSetter setter,
                             int min, int max) {
        return addStepRow(y, rowWidth, labelText, getter, setter, min, max,
                v -> class_2561.method_43470(String.valueOf(v)));
    }

    /**
     * Add an action button row.  If labelText is non-empty a small label column
     * precedes the button; otherwise the button spans the full row.
     *
     * @param y           row top Y
     * @param rowWidth    full content width
     * @param labelText   optional label text (empty = full-width button)
     * @param buttonText  button display text
     * @param action      action to perform on click
     * @return next Y position
     */
    protected int addActionRow(int y, int rowWidth, class_2561 labelText,
                               class_2561 buttonText,
                               Runnable action) {
        boolean hasLabel = labelText != null && !labelText.getString().isEmpty();
        int labelWidth = hasLabel
                ? (effectiveLabelWidth > 0 ? effectiveLabelWidth : minecraft.field_1772.method_27525(labelText) + 4)
                : 0;
        int usableRowWidth = Math.min(rowWidth, contentWidth - 16);
        int widgetX = contentX + (hasLabel ? labelWidth + WIDGET_GAP : 0);
        int widgetWidth = usableRowWidth - (hasLabel ? labelWidth + WIDGET_GAP : 0);
        class_339 btn = OptionRowFactory.createAction(widgetX, y, widgetWidth, buttonText, action);
        registerPageWidget(btn);
        widgetLabels.add(labelText != null ? labelText : class_2561.method_43473());
        return y + ROW_HEIGHT;
    }

    /** Convenience overload: button text mirrors the label when no separate text is provided. */
    protected int addActionRow(int y, int rowWidth, class_2561 labelText, Runnable action) {
        return addActionRow(y, rowWidth, labelText, labelText, action);
    }

    /* ──────── Section header rendering ──────── */

    /**
     * Render all section headers that fall within the visible viewport.
     * Called by subclasses' render() methods.
     */
    protected void renderSectionHeaders(class_332 guiGraphics) {
        for (int i = 0; i < sectionHeaders.size(); i++) {
            if (sectionVisibility != null && i < sectionVisibility.length && !sectionVisibility[i])
                continue;
            int y = sectionHeaderYs.get(i);
            // Only draw headers that are within the visible content area
            if (y + SECTION_HEADER_HEIGHT >= contentY && y <= contentY + contentHeight)
                ProminenceTheme.drawSectionHeader(guiGraphics, minecraft.field_1772,
                        sectionHeaders.get(i), contentX, y, contentWidth - 16, SECTION_HEADER_HEIGHT);
        }
    }

    /* ──────── Vanilla option rows (for wrapped modded screens) ──────── */

    /**
     * Get the caption component from a {@link class_7172} by calling
     * {@code OptionInstanceAccessor.prominent$getCaption()}.
     */
    protected class_2561 getOptionCaption(class_7172<?> option) {
        return ((OptionInstanceAccessor) option).prominent$getCaption();
    }

    /**
     * Add a vanilla option row from a {@link class_7172}.
     *
     * Creates the option's widget and replaces it with a dropdown (cycles with
     * 3+ values), an {@link AnimatedSliderWidget} (sliders) or a
     * {@link ValueRowWidget} wrapper, each rendered next to a separate label.
     *
     * @return next Y position
     */
    protected int addLabeledOptionRow(int y, int rowWidth, class_7172<?> option) {
        class_2561 labelText = getOptionCaption(option);
        int labelWidth = effectiveLabelWidth > 0 ? effectiveLabelWidth : minecraft.field_1772.method_27525(labelText) + 4;
        int usableRowWidth = Math.min(rowWidth, contentWidth - 16);
        int widgetX = contentX + labelWidth + WIDGET_GAP;
        int widgetWidth = usableRowWidth - labelWidth - WIDGET_GAP;

        class_339 widget = option.method_18520(minecraft.field_1690, widgetX, y, widgetWidth);

        // For cycle widgets with 3+ values, replace with a DropdownWidget (expandable list)
        // instead of the default cycle-through button.
        if (widget instanceof class_5676<?> cycle) {
            class_339 dropdown = createDropdownFromCycle(cycle, widgetX, y, widgetWidth);
            if (dropdown != null) {
                registerPageWidget(dropdown);
                widgetLabels.add(labelText);
                return y + ROW_HEIGHT;
            }
        }

        // Strip "Label: " prefix from the widget message since we render a separate label
        String prefix = labelText.getString().isEmpty() ? "" : labelText.getString() + ": ";

        // For sliders, use the AnimatedSliderWidget subclass which smoothly animates the
        // fill bar between discrete value changes (instead of snapping instantly).
        if (widget instanceof class_357 sb) {
            AnimatedSliderWidget slider = AnimatedSliderWidget.wrap(sb);
            slider.setStripPrefix(prefix);
            widget = slider;
        } else {
            widget = new ValueRowWidget(widgetX, y, widgetWidth, 20, widget, prefix);
        }

        registerPageWidget(widget);
        widgetLabels.add(labelText);
        return y + ROW_HEIGHT;
    }

    /* ──────── Cycle → Dropdown conversion ──────── */

    /**
     * Create a {@link DropdownWidget} that mimics a {@link class_5676}'s
     * values, display func, on-change callback, and tooltip supplier.
     *
     * Only creates dropdowns for cycles with 3+ values — 2-value cycles are
     * better served by a simple toggle button.
     *
     * @return the dropdown, or {@code null} if the cycle has < 3 values
     */
    private <T> class_339 createDropdownFromCycle(class_5676<T> cycle,
                                                  int x, int y, int width) {
        @SuppressWarnings("unchecked")
        CycleButtonAccessor<T> accessor = (CycleButtonAccessor<T>) cycle;

        // ── 1. Get values list from values supplier ──
        List<T> values = accessor.prominent$getValues().method_32626();
        if (values.size() < 3) return null;   // 2-value cycles → toggle button is better

        // ── 2. Stringifier and on-change callback ──
        Function<T, class_2561> stringify = accessor.prominent$getValueStringifier();
        class_5676.class_5678<T> onChange = accessor.prominent$getOnValueChange();
        class_7172.class_7277<T> tooltips = accessor.prominent$getTooltipSupplier();

        // ── 3. Build the dropdown ──
        // 3a. Create a final array to hold the dropdown for the tooltip supplier
        @SuppressWarnings("unchecked")
        DropdownWidget<T>[] holder = new DropdownWidget[1];

        // 3b. Create the dropdown — onChange notifies game state FIRST, then
        //     updates tooltip from held reference.
        DropdownWidget<T> dropdown = new DropdownWidget<>(
                x, y, width, 20,
                values,
                cycle.method_32603(),
                stringify,
                value -> {
                    onChange.onValueChange(cycle, value);
                    // Set tooltip AFTER game state update
                    if (tooltips != null && holder[0] != null) {
                        holder[0].method_47400(tooltips.apply(value));
                    }
                });
        holder[0] = dropdown;

        // 3c. Initial tooltip
        if (tooltips != null) {
            dropdown.method_47400(tooltips.apply(cycle.method_32603()));
        }

        return dropdown;
    }

    /* ──────── Render labels for page-managed widgets ──────── */

    /** Convenience overload — no hover highlight. */
    protected void renderWidgetLabels(class_332 guiGraphics) {
        renderWidgetLabels(guiGraphics, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Render labels for all page-managed widgets that are currently visible.
     * The label text is drawn at the left of the content area, vertically
     * centered with the widget.
     *
     * When hovering a widget row, a subtle highlight rect is drawn behind the
     * row for visual feedback.
     */
    protected void renderWidgetLabels(class_332 guiGraphics, int mouseX, int mouseY) {
        for (int i = 0; i < widgets.size() && i < widgetLabels.size(); i++) {
            // Skip search-filtered widgets
            if (widgetVisibility != null && i < widgetVisibility.length && !widgetVisibility[i])
                continue;
            class_339 widget = widgets.get(i);
            if (!widget.field_22764) continue;
            class_2561 label = widgetLabels.get(i);
            int displayY = widget.method_46427();
            if (displayY + widget.method_25364() < contentY || displayY > contentY + contentHeight) continue;
            // Row hover highlight
            boolean hoverRow = mouseY >= displayY && mouseY < displayY + widget.method_25364()
                    && mouseX >= contentX && mouseX < widget.method_46426() + widget.method_25368();
            if (hoverRow) {
                guiGraphics.method_25294(contentX, displayY - 1,
                        widget.method_46426() + widget.method_25368() + 2,
                        displayY + widget.method_25364() + 1,
                        0x16FFFFFF);
            }
            guiGraphics.method_51439(minecraft.field_1772, label,
                    contentX + 4, displayY + (widget.method_25364() - 8) / 2, 0xFFFFFF, false);
        }
    }

    /* ──────── Optional overrides ──────── */

    /** Does this page's content match the search filter? */
    public boolean search(String query) {
        if (query == null || query.isBlank()) return true;
        String lower = query.toLowerCase();
        // Match against section headers first
        for (class_2561 h : sectionHeaders) {
            if (h.getString().toLowerCase().contains(lower)) return true;
        }
        // Match against widget labels
        for (class_2561 l : widgetLabels) {
            if (l.getString().toLowerCase().contains(lower)) return true;
        }
        return false;
    }

    /** Called when search query text changes. */
    public void onSearch(String query) { }

    /** The page-managed widgets. */
    public List<class_339> getWidgets() {
        return widgets;
    }

    /** Clear search. */
    public void clearSearch() { searchQuery = ""; }

    /**
     * Close any expanded dropdown widgets so that a stale expanded state
     * doesn't bleed across page switches or when leaving the settings screen.
     */
    public void releaseFocus() {
        for (class_339 widget : widgets) {
            if (widget instanceof DropdownWidget<?> dropdown) {
                dropdown.close();
            }
        }
    }

    /** The currently-expanded {@link DropdownWidget} on this page, or {@code null}. */
    protected DropdownWidget<?> expandedDropdown() {
        for (class_339 widget : widgets) {
            if (widget instanceof DropdownWidget<?> dropdown
                    && dropdown.field_22764 && dropdown.isExpanded()) {
                return dropdown;
            }
        }
        return null;
    }

    /** Whether this page captures all input. */
    public boolean capturesInput() { return false; }

    /** Update visibility of widgets based on internal search/filter state. */
    public void updateWidgetsVisibility() {
        for (class_339 widget : widgets) {
            widget.field_22764 = isWidgetVisible(widget);
        }
    }

    /**
     * Captures the original layout (widget Y positions, section header
     * positions, row order) so that a search-and-reset cycle can fully
     * restore the page, then refreshes widget visibility.
     */
    public void postInit() {
        captureOriginalLayout();
        updateWidgetsVisibility();
    }

    /**
     * Snapshot the current layout so {@link #restoreOriginalLayout()} can
     * restore it after search filtering moves rows around.
     */
    protected void captureOriginalLayout() {
        originalWidgetY = new int[widgets.size()];
        for (int i = 0; i < widgets.size(); i++) {
            originalWidgetY[i] = widgets.get(i).method_46427();
        }
        originalSectionHeaderY = new int[sectionHeaderYs.size()];
        for (int i = 0; i < sectionHeaderYs.size(); i++) {
            originalSectionHeaderY[i] = sectionHeaderYs.get(i);
        }
        originalTotalContentHeight = totalContentHeight;
        originalRowOrder.clear();
        int si = 0, wi = 0;
        while (si < sectionHeaders.size() || wi < widgets.size()) {
            int secY = si < sectionHeaders.size() ? originalSectionHeaderY[si] : Integer.MAX_VALUE;
            int widY = wi < widgets.size() ? originalWidgetY[wi] : Integer.MAX_VALUE;
            if (secY <= widY && si < sectionHeaders.size()) {
                originalRowOrder.add(new RowInfo(RowInfo.Type.SECTION, si++));
            } else if (wi < widgets.size()) {
                originalRowOrder.add(new RowInfo(RowInfo.Type.OPTION, wi++));
            } else {
                break;
            }
        }
    }

    /**
     * Undo any search-driven layout changes by restoring all captured
     * positions and clearing filter state.
     */
    protected void restoreOriginalLayout() {
        // Restore widget Y positions and make every widget visible again
        if (originalWidgetY != null) {
            for (int i = 0; i < Math.min(originalWidgetY.length, widgets.size()); i++) {
                class_339 w = widgets.get(i);
                w.method_46419(originalWidgetY[i]);
                w.field_22764 = true;
            }
        }
        // Restore section header Y positions
        if (originalSectionHeaderY != null) {
            for (int i = 0; i < Math.min(originalSectionHeaderY.length, sectionHeaderYs.size()); i++) {
                sectionHeaderYs.set(i, originalSectionHeaderY[i]);
            }
        }
        totalContentHeight = originalTotalContentHeight;
        // Clear filter arrays, reset scroll and recompute visibility
        widgetVisibility = null;
        sectionVisibility = null;
        scrollOffset = 0;
        updateWidgetsVisibility();
    }

    /** Per-tick update — pages override for animations. */
    public void tick() {
        // Base implementation: tick any animated sliders
        for (class_339 w : widgets) {
            if (w instanceof AnimatedSliderWidget asw) {
                asw.tick();
            }
        }
    }

    /**
     * Add a page-managed widget, track it in the current section and, if this
     * page is the currently active page, register it with the parent screen.
     *
     * @return the widget (same reference)
     */
    protected <T extends class_339> T registerPageWidget(T widget) {
        widgets.add(widget);
        // Track widget in current section
        if (currentSectionIndex >= 0 && currentSectionIndex < sectionWidgetIndices.size()) {
            sectionWidgetIndices.get(currentSectionIndex).add(widgets.size() - 1);
        }
        // Expose to the screen only while this page is the active one
        if (this == screen.getCurrentPage()) screen.addPageWidget(widget);
        return widget;
    }

    /**
     * Move keyboard focus to the next or previous visible widget on this page.
     * Skips hidden widgets.
     *
     * @param forward {@code true} to move forward (Tab), {@code false} for backward (Shift+Tab)
     * @return {@code true} if focus was moved, {@code false} if no visible widgets exist
     */
    public boolean cycleFocus(boolean forward) {
        if (widgets.isEmpty()) return false;
        int current = focusedWidget != null ? widgets.indexOf(focusedWidget) : -1;
        int size = widgets.size();

        for (int i = 1; i <= size; i++) {
            int idx = forward
                    ? (current + i) % size
                    : (current - i + size) % size;
            class_339 w = widgets.get(idx);
            if (isWidgetVisible(w)) {
                if (focusedWidget != null) focusedWidget.method_25365(false);
                focusedWidget = w;
                w.method_25365(true);
                return true;
            }
        }
        return false;
    }

    /** Called when this page is deactivated. */
    public void removed() {
        for (class_339 w : widgets) {
            screen.removePageWidget(w);
        }
        widgets.clear();
        sectionHeaderYs.clear();
        sectionWidgetIndices.clear();
        originalRowOrder.clear();
        currentSectionIndex = -1;
        searchQuery = "";
        widgetVisibility = null;
        sectionVisibility = null;
    }

    /**
     * Render page-specific overlay elements: the expanded dropdown's list,
     * or the tooltip of the widget whose label is hovered.
     */
    public void renderOverlay(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // ── Expanded dropdown takes priority — render ONLY its overlay ──
        DropdownWidget<?> expandedDropdown = expandedDropdown();
        if (expandedDropdown != null) {
            guiGraphics.method_51450().method_22993();
            expandedDropdown.renderOverlay(guiGraphics, mouseX, mouseY, delta);
            guiGraphics.method_51450().method_22993();
            return;
        }

        // Mouse outside the content area → no page widget overlays to render.
        if (mouseX < contentX || mouseX > contentX + contentWidth
                || mouseY < contentY || mouseY > contentY + contentHeight) return;
        // Check all page widgets for hovered tooltips
        for (int i = 0; i < widgets.size() && i < widgetLabels.size(); i++) {
            class_339 widget = widgets.get(i);
            if (isWidgetVisible(widget)) {
                int wy = widget.method_46427();
                int wx = widget.method_46426();
                int wh = widget.method_25364();
                boolean hoverLabel = mouseX >= contentX && mouseX < wx
                        && mouseY >= wy && mouseY < wy + wh;
                if (hoverLabel && widget.method_51254() != null) {
                    guiGraphics.method_51447(
                            minecraft.field_1772,
                            widget.method_51254().method_47405(minecraft),
                            mouseX, mouseY);
                    return; // Only one tooltip at a time
                }
            }
        }
    }

    /**
     * Subclasses may return a specific screen to redirect to.
     * Returns {@code null} for no redirect.
     */
    public class_437 defaultRedirectTarget() { return null; }

    /** Forward file-drop events. */
    public void filesDropped(List<Path> paths) { }

    /* ──────── Scrollbar ──────── */

    /**
     * Render a thin slider scrollbar on the right edge of the content area.
     * Only drawn when content overflows the viewport.
     */
    protected void renderScrollbar(class_332 guiGraphics) {
        if (!scrollable || totalContentHeight <= contentHeight) return;

        int trackAlpha = 0x30;   // semi-transparent
        int thumbAlpha = 0xE0;
        int scrollbarWidth = 4;
        int scrollbarY = contentY + scrollbarYOffset;
        int scrollbarHeight = contentHeight - scrollbarYOffset;
        int scrollbarX = contentX + contentWidth - scrollbarWidth - 2;

        // Track background
        guiGraphics.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarWidth,
                scrollbarY + scrollbarHeight, (trackAlpha << 24) | 0x131319);

        // Thumb: proportional size and position
        int thumbHeight = (int) ((double) scrollbarHeight * contentHeight / totalContentHeight);
        thumbHeight = Math.max(15, thumbHeight); // minimum 15px thumb
        int maxScroll = Math.max(1, totalContentHeight - contentHeight);
        int trackFreeHeight = scrollbarHeight - thumbHeight;
        int thumbY = scrollbarY + (int) ((double) scrollOffset * trackFreeHeight / maxScroll);

        guiGraphics.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth,
                thumbY + thumbHeight, (thumbAlpha << 24) | 0xBD4E07);
        // Bright inner edge
        guiGraphics.method_25294(scrollbarX + 1, thumbY + 1, scrollbarX + scrollbarWidth - 1,
                thumbY + thumbHeight - 1, (thumbAlpha << 24) | 0xF9A31B);
    }
}
