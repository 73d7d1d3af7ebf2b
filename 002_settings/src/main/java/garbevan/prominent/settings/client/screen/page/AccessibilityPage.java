/*
 * Builds a scrollable page of thirteen option rows drawn from the shared options object and stacks
 * them vertically in the listed order. init first resets the inherited widget, label and header
 * lists and the scroll state. It then measures every caption to fix one label column width before
 * placing any row, and records the total content height for scrolling.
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
 * Custom accessibility options page for Prominent Settings.
 * Only shows Prominent-style toggles and sliders for the selected settings.
 */
@Environment(EnvType.CLIENT)
public class AccessibilityPage extends ScrollableOptionsPage {

    public AccessibilityPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        // Clearing first lets a repeated init call rebuild the rows instead of appending a second
        // copy after the old ones.
        widgets.clear();
        widgetLabels.clear();
        sectionHeaders.clear();
        sectionHeaderYs.clear();
        scrollOffset = 0;
        scrollable = true;

        List<class_7172<?>> a11yOptions = List.of(
                options.method_42476(),
                options.method_42450(),
                options.method_42453(),
                options.method_42454(),
                options.method_41772(),
                options.method_41784(),
                options.method_48191(),
                options.method_42517(),
                options.method_45581(),
                options.method_48974(),
                options.method_42472(),
                options.method_49600(),
                options.method_42423()
        );

        // Pre-compute label column width
        List<class_2561> allLabels = new ArrayList<>();
        for (class_7172<?> option : a11yOptions) {
            allLabels.add(getOptionCaption(option));
        }
        // Set before any row is added, so every row sees a width computed from all thirteen
        // captions rather than from a partial set.
        effectiveLabelWidth = computeEffectiveLabelWidth(allLabels);

        int y = contentY;
        int rowWidth = contentWidth - 4;

        for (class_7172<?> option : a11yOptions) {
            // Each call returns the y to use for the next row, which is how the rows stack from
            // top to bottom.
            y = addLabeledOptionRow(y, rowWidth, option);
        }

        // Height is the span the rows used plus 8 pixels of bottom padding; rows ending at
        // contentY + 300 give 308.
        totalContentHeight = (y - contentY) + 8;
    }
}
