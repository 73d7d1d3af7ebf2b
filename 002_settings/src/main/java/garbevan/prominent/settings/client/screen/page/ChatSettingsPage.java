/*
 * Builds a scrollable page of fifteen option rows drawn from the shared options object, placed top
 * to bottom in the order they are listed. init clears the inherited widget, label and header state
 * and the scroll offset. It then measures all captions to set one label column width before any
 * row is laid out, and records the content height for scrolling.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_7172;

/**
 * Custom chat options page for Prominent Settings.
 * Only shows Prominent-style toggles and sliders for the selected settings.
 */
@Environment(EnvType.CLIENT)
public class ChatSettingsPage extends ScrollableOptionsPage {

    public ChatSettingsPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        // Resetting first keeps a second init call from leaving stale rows or headers alongside
        // the new ones.
        widgets.clear();
        widgetLabels.clear();
        sectionHeaders.clear();
        sectionHeaderYs.clear();
        scrollOffset = 0;
        scrollable = true;
        // List order is display order, and this single list feeds both the caption measurement and
        // the row loop, so an option added here is sized and shown together.
        List<class_7172<?>> chatOptions = List.of(
                options.method_42539(),
                options.method_42427(),
                options.method_42429(),
                options.method_42431(),
                options.method_42542(),
                options.method_42554(),
                options.method_42546(),
                options.method_42561(),
                options.method_42556(),
                options.method_41803(),
                options.method_41801(),
                options.method_42550(),
                options.method_42445(),
                options.method_42451(),
                options.method_44026()
        );

        // Pre-compute label column width
        List<class_2561> allLabels = new ArrayList<>();
        for (class_7172<?> option : chatOptions) {
            allLabels.add(getOptionCaption(option));
        }
        // Set before the first row is added, so the column fits the widest of all fifteen
        // captions.
        effectiveLabelWidth = computeEffectiveLabelWidth(allLabels);

        int y = contentY;
        int rowWidth = contentWidth - 4;

        for (class_7172<?> option : chatOptions) {
            // Each call returns the y for the following row.
            y = addLabeledOptionRow(y, rowWidth, option);
        }

        // Height is the rows' total span plus 8 pixels of bottom padding.
        totalContentHeight = (y - contentY) + 8;
    }
}
