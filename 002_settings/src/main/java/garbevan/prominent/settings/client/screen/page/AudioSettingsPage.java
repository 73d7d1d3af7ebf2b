/*
 * Builds a scrollable page with one slider row per value of class_3419, followed by three further
 * option rows. When ProminentSoundCompat reports it is loaded, an extra main menu volume slider is
 * added. Every row's caption, including the optional one, is gathered first so the shared label
 * column width accounts for all of them. The extra slider reads and writes its value through
 * ProminentSoundCompat's getVolume and setVolume rather than through the options object.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.compat.ProminentSoundCompat;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_3419;
import net.minecraft.class_7172;

/**
 * Custom audio options page for Prominent Settings.
 * Only shows Prominent-style toggles and sliders for the selected settings.
 * Includes Main Menu Volume from Prominent Sound.
 */
@Environment(EnvType.CLIENT)
public class AudioSettingsPage extends ScrollableOptionsPage {

    public AudioSettingsPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        widgets.clear();
        widgetLabels.clear();
        sectionHeaders.clear();
        sectionHeaderYs.clear();
        scrollOffset = 0;
        scrollable = true;

        // Pre-compute label column width
        List<class_2561> allLabels = new ArrayList<>();
        // This caption list must match the rows built below, including the conditional one, or the
        // computed column could be narrower than some label.
        for (class_3419 source : class_3419.values()) {
            allLabels.add(getOptionCaption(options.method_45578(source)));
        }
        allLabels.add(getOptionCaption(options.method_42443()));
        allLabels.add(getOptionCaption(options.method_42444()));
        allLabels.add(getOptionCaption(options.method_42477()));
        // Uses the same isLoaded check as the row loop, keeping the measured labels and the built
        // rows in step.
        if (ProminentSoundCompat.isLoaded()) {
            allLabels.add(class_2561.method_43471("options.prominent_settings.main_menu_volume"));
        }
        effectiveLabelWidth = computeEffectiveLabelWidth(allLabels);

        int y = contentY;
        int rowWidth = contentWidth - 4;

        for (class_3419 source : class_3419.values()) {
            class_7172<Double> option = options.method_45578(source);
            y = addLabeledOptionRow(y, rowWidth, option);

            // After this category's slider, add Main Menu Volume slider (if Prominent Sound is present)
            if (source == class_3419.field_15253 && ProminentSoundCompat.isLoaded()) {
                // Inserted directly after the field_15253 row, so it appears inside the loop's
                // ordering rather than at the end. The range is 0.0 to 1.0 in steps of 0.01, shown
                // as a whole percent; 0.456 becomes 45.6, rounds to 46 and displays "46%".
                y = addSliderRow(y, rowWidth,
                        class_2561.method_43471("options.prominent_settings.main_menu_volume"),
                        ProminentSoundCompat::getVolume,
                        ProminentSoundCompat::setVolume,
                        0.0, 1.0, 0.01, val ->
                                class_2561.method_43470(Math.round(val.doubleValue() * 100.0) + "%"));
            }
        }

        // These three rows always follow every class_3419 row, whether or not the extra slider was
        // added.
        y = addLabeledOptionRow(y, rowWidth, options.method_42443());
        y = addLabeledOptionRow(y, rowWidth, options.method_42444());
        y = addLabeledOptionRow(y, rowWidth, options.method_42477());

        // Adds 8 pixels of padding below the last row to the height used for scrolling.
        totalContentHeight = (y - contentY) + 8;
    }
}
