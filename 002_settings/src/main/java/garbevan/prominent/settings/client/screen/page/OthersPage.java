/*
 * A scrollable options page that groups narrator, difficulty, optional Eldritch End corruption
 * vision, menu transitions, scroll speed, optional Prominence Cursor settings and an optional
 * Essential settings button under section headers. init rebuilds the page from scratch. It clears
 * the inherited widget and header lists and measures every label that will appear, which sizes the
 * label column. It then adds rows top to bottom, each helper returning the next y. Difficulty is
 * tracked in localDifficulty, primed from the client world and advanced through the integrated
 * server on click. Config-backed rows write ProminentSettingsConfig.INSTANCE and save it on each
 * change, while compat rows call straight into the compat classes.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.compat.EldritchEndCompat;
import garbevan.prominent.settings.client.compat.EssentialCompat;
import garbevan.prominent.settings.client.compat.ProminentCursorCompat;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.StoneButton;
import garbevan.prominent.settings.config.ConfigManager;
import garbevan.prominent.settings.config.ProminentSettingsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1132;
import net.minecraft.class_1267;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class OthersPage extends ScrollableOptionsPage {
    /**
     * Kept as a field so cycleDifficulty can replace the button's text after a change.
     */
    private class_4185 difficultyButton;

    // Eldritch End fields
    private boolean corruptionEnabled;

    // Local difficulty
    private class_1267 localDifficulty;

    public OthersPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        // Prime local difficulty from the client world
        if (minecraft.field_1687 != null && minecraft.field_1724 != null) {
            // Primed only when both field_1687 and field_1724 are present; otherwise the previous
            // value stays, though getDifficultyMessage shows a dash whenever field_1687 is null.
            localDifficulty = minecraft.field_1687.method_8407();
        }

        // Clearing every inherited list and resetting the scroll keeps a repeated init from
        // stacking duplicate rows and headers.
        widgets.clear();
        widgetLabels.clear();
        sectionHeaders.clear();
        sectionHeaderYs.clear();
        scrollOffset = 0;
        scrollable = true;

        // Use effective widths
        List<class_2561> allLabels = new ArrayList<>();
        // This list must contain the same labels, under the same compat conditions, as the rows
        // added below; a row left out here could have a label wider than the computed column.
        allLabels.add(getOptionCaption(options.method_41808()));
        allLabels.add(class_2561.method_43471("options.difficulty"));
        allLabels.add(class_2561.method_43471("options.prominent_settings.menu_transitions"));
        allLabels.add(class_2561.method_43471("options.prominent_settings.scroll_speed"));

        if (EldritchEndCompat.isAvailable()) {
            allLabels.add(class_2561.method_43471("options.prominent_settings.corruption_vision"));
        }

        if (ProminentCursorCompat.isLoaded()) {
            allLabels.add(class_2561.method_43471("options.prominent_settings.enable_prominence_cursor"));
            allLabels.add(class_2561.method_43471("options.prominent_settings.cursor_highlighting"));
            allLabels.add(class_2561.method_43471("options.prominent_settings.cursor_opacity"));
            allLabels.add(class_2561.method_43471("options.prominent_settings.cursor_scale"));
        }

        if (EssentialCompat.isLoaded()) {
            allLabels.add(class_2561.method_43471("options.essential.open_settings"));
        }

        // Must be set before any row is added, because addDifficultyRow and the shared row helpers
        // position widgets from effectiveLabelWidth.
        effectiveLabelWidth = computeEffectiveLabelWidth(allLabels);

        // Each add helper takes the current y and returns the y for the next row or header.
        int y = contentY;
        int rowWidth = contentWidth - 4;

        // ── Gameplay Section ─────────────────────────────────────────────
        y = addSectionHeader(y, rowWidth, class_2561.method_43471("options.prominent_settings.section.gameplay"));

        // 1. Narrator Mode (vanilla option)
        y = addLabeledOptionRow(y, rowWidth, options.method_41808());

        // 2. Difficulty (disabled outside a world)
        y = addDifficultyRow(y, rowWidth);

        // 3. Corruption Vision (Eldritch End, only if available)
        if (EldritchEndCompat.isAvailable()) {
            y = addCorruptionRow(y, rowWidth);
        }

        // ── Interface Section ────────────────────────────────────────────
        y = addSectionHeader(y, rowWidth, class_2561.method_43471("options.prominent_settings.section.interface"));

        // 4. Menu Transitions
        y = addToggleRow(y, rowWidth, class_2561.method_43471("options.prominent_settings.menu_transitions"),
                () -> ProminentSettingsConfig.INSTANCE.menuTransitions,
                v -> {
                    // The config is saved on every toggle, not when the page closes.
                    ProminentSettingsConfig.INSTANCE.menuTransitions = v;
                    ConfigManager.saveConfig(ProminentSettingsConfig.class);
                });

        // 5. Scroll Speed
        y = addSliderRow(y, rowWidth, class_2561.method_43471("options.prominent_settings.scroll_speed"),
                () -> ProminentSettingsConfig.INSTANCE.scrollSpeed,
                val -> {
                    // Every applied slider value is saved immediately; the display uses
                    // Locale.ROOT, so 1.5 always reads "1.50x" with a dot.
                    ProminentSettingsConfig.INSTANCE.scrollSpeed = val;
                    ConfigManager.saveConfig(ProminentSettingsConfig.class);
                },
                0.1, 3.0, 0.05,
                val -> class_2561.method_43470(String.format(Locale.ROOT, "%.2fx", val)));

        // ── Cursor Section (Prominence Cursor) ───────────────────────────
        if (ProminentCursorCompat.isLoaded()) {
            // The cursor rows bridge float compat values through the double-based slider API by
            // casting both ways; an opacity of 0.37 displays as "37%".
            y = addSectionHeader(y, rowWidth, class_2561.method_43471("options.prominent_settings.section.cursor"));

            // 6. Enable Prominence Cursor
            y = addToggleRow(y, rowWidth,
                    class_2561.method_43471("options.prominent_settings.enable_prominence_cursor"),
                    ProminentCursorCompat::isEnabled,
                    ProminentCursorCompat::setEnabled);

            // 7. Cursor Highlighting
            y = addToggleRow(y, rowWidth,
                    class_2561.method_43471("options.prominent_settings.cursor_highlighting"),
                    ProminentCursorCompat::isHighlighting,
                    ProminentCursorCompat::setHighlighting);

            // 8. Cursor Opacity
            y = addSliderRow(y, rowWidth,
                    class_2561.method_43471("options.prominent_settings.cursor_opacity"),
                    () -> (double) ProminentCursorCompat.getOpacity(),
                    val -> ProminentCursorCompat.setOpacity((float) val),
                    0.0, 1.0, 0.01,
                    val -> class_2561.method_43470(Math.round(val * 100) + "%"));

            // 9. Cursor Scale
            y = addSliderRow(y, rowWidth,
                    class_2561.method_43471("options.prominent_settings.cursor_scale"),
                    () -> (double) ProminentCursorCompat.getScale(),
                    val -> ProminentCursorCompat.setScale((float) val),
                    0.1, 3.0, 0.05,
                    val -> class_2561.method_43470(String.format(Locale.ROOT, "%.2fx", val)));
        }

        // ── Essential Section (conditional) ──────────────────────────────
        if (EssentialCompat.isLoaded()) {
            // The owning screen is passed along so the Essential settings can be opened from this
            // page.
            y = addSectionHeader(y, rowWidth, class_2561.method_43471("options.prominent_settings.section.essential"));

            // 10. Open Essential Settings
            y = addActionRow(y, rowWidth,
                    class_2561.method_43471("options.essential.open_settings"),
                    () -> EssentialCompat.openSettings(screen));
        }

        // The extra 8 pixels pad below the last row; rows ending at contentY + 300 give a content
        // height of 308.
        totalContentHeight = y - contentY + 8;
    }

    /**
     * Adds a difficulty cycling button. If in a world, shows the current difficulty
     * and allows cycling. Otherwise shows a disabled placeholder.
     */
    private int addDifficultyRow(int y, int rowWidth) {
        class_2561 labelText = class_2561.method_43471("options.difficulty");

        // The widget column starts right after the label column plus the gap and takes the
        // remaining row width.
        int widgetX = contentX + effectiveLabelWidth + WIDGET_GAP;
        int widgetWidth = rowWidth - effectiveLabelWidth - WIDGET_GAP;

        // Built with the text for the current localDifficulty, or a dash when there is no world or
        // no primed value.
        difficultyButton = new StoneButton(widgetX, y, widgetWidth, 20,
                getDifficultyMessage(),
                btn -> cycleDifficulty());

        // Disable if not in a world
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            // Outside a world, the "Disable if not in a world" flag is set so clicks never reach
            // cycleDifficulty.
            difficultyButton.field_22763 = false;
        }

        // The label is added to widgetLabels together with the widget, as the shared row helpers
        // do.
        registerPageWidget(difficultyButton);
        widgetLabels.add(labelText);
        return y + ROW_HEIGHT;
    }

    /**
     * Corruption Vision toggle, backed by the Eldritch End overlay setting.
     */
    private int addCorruptionRow(int y, int rowWidth) {
        class_2561 labelText = class_2561.method_43471("options.prominent_settings.corruption_vision");

        // Read once per init into a page field; the toggle's getter then reads this field rather
        // than querying Eldritch End again.
        corruptionEnabled = EldritchEndCompat.isOverlayEnabled();

        return addToggleRow(y, rowWidth, labelText,
                () -> corruptionEnabled,
                v -> {
                    // The cached field is updated first so the toggle button's next click flips
                    // from the value just chosen.
                    corruptionEnabled = v;
                    EldritchEndCompat.setOverlayEnabled(v);
                });
    }

    private void cycleDifficulty() {
        if (minecraft.field_1687 == null) return;

        // Get the integrated server
        class_1132 server = minecraft.method_1576();
        // When method_1576() returns null there is nothing to send the change to, so the click
        // does nothing.
        if (server == null) return; // multiplayer without server access

        // Uses the locally tracked value when set and otherwise falls back to the world's, so
        // repeated clicks continue from the last chosen step.
        class_1267 current = localDifficulty != null ? localDifficulty
                : minecraft.field_1687.method_8407();
        // Cycles field_5801 → field_5805 → field_5802 → field_5807 → field_5801; with every
        // constant covered the switch needs no default.
        class_1267 next = switch (current) {
            case field_5801 -> class_1267.field_5805;
            case field_5805 -> class_1267.field_5802;
            case field_5802 -> class_1267.field_5807;
            case field_5807 -> class_1267.field_5801;
        };

        localDifficulty = next;
        // The chosen value is stored locally before it is passed to the server with true as the
        // second argument.
        server.method_3776(next, true);

        difficultyButton.method_25355(getDifficultyMessage());
    }

    private class_2561 getDifficultyMessage() {
        if (minecraft.field_1687 == null || localDifficulty == null) {
            // Shown when there is no world or no primed difficulty.
            return class_2561.method_43470("\u2014"); // "—"
        }
        // The key is "options.difficulty." followed by method_5460() of the tracked value.
        return class_2561.method_43471("options.difficulty." + localDifficulty.method_5460());
    }

    @Override
    protected void renderAdditionalContent(class_332 guiGraphics, int mouseX, int mouseY,
            float delta) {
        // The only extra drawing this page needs is its section headers.
        renderSectionHeaders(guiGraphics);
    }
}
