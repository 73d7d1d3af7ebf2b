/*
 * Shared helpers of the Primordial armour-set configs: each set's JSON5 file under
 * prominent/armor_sets/, and the number formatting the set tooltips and timers use.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PrimordialArmorSetConfigs {
    private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] ROMAN_SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private PrimordialArmorSetConfigs() {
    }

    /** The config file of the set {@code key} (prominent/armor_sets/<key>.json5); its folder is made. */
    public static String file(String key) {
        String file = NecConfigAPI.getFile("prominent/armor_sets/" + key + ".json5");
        Path parent = Path.of(file).getParent();
        if (parent != null) {
            try {
                Files.createDirectories(parent);
            } catch (IOException exception) {
                throw new RuntimeException("Failed to create armor set config directory: " + parent, exception);
            }
        }
        return file;
    }

    /** A tooltip number: whole values without decimals (15.0 -> "15"), others as needed (7.5 -> "7.5"). */
    public static String fmt(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Seconds as server ticks, rounded, never below 1. */
    public static int ticks(double seconds) {
        return (int) Math.max(1L, Math.round(seconds * 20.0));
    }

    /** {@code value} as a Roman numeral (effect levels in tooltips). */
    public static String roman(int value) {
        if (value <= 0) {
            return Integer.toString(value);
        }
        StringBuilder numeral = new StringBuilder();
        int remaining = value;
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            while (remaining >= ROMAN_VALUES[i]) {
                numeral.append(ROMAN_SYMBOLS[i]);
                remaining -= ROMAN_VALUES[i];
            }
        }
        return numeral.toString();
    }
}
