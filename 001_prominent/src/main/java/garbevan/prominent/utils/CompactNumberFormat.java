/*
 * Turns a double into a short display string: values from 1000 upward are divided by 1000 until
 * the rounded two-decimal figure stays below 1000, and the division count selects the suffix.
 */
package garbevan.prominent.utils;

import java.util.Locale;

/**
 * Summarizes large stats into a compact {@code K/M/B/T} form with two decimals.
 *
 * <p>Below 1000 the value renders as a whole number, truncating any fraction ({@code 6}, not
 * {@code 6.00}). At or above 1000 the value is divided down by thousands until two decimal
 * places fit the coarsest useful unit, and the matching suffix is appended - so {@code 98400}
 * renders {@code 98.40K} and {@code 998400000} renders {@code 998.40M}.</p>
 */
public final class CompactNumberFormat {

    private static final String[] SUFFIXES = {"K", "M", "B", "T"};

    private CompactNumberFormat() {
    }

    /**
     * Formats {@code value} with abbreviations such as {@code K}, {@code M}, {@code B}, and {@code T}.
     */
    public static String format(double value) {
        if (value < 1000) {
            // Negative values also take this branch, and the cast truncates toward zero: 999.9
            // gives "999".
            return String.valueOf((long) value);
        }
        double scaled = value / 1000.0;
        int tier = 0;
        // Tests the value as it will print: 999999 scales to 999.999, which rounds to 100000
        // hundredths, so it moves to 1.00M instead of printing 1000.00K. Tier stops at T, so 5e15
        // prints 5000.00T.
        while (Math.round(scaled * 100) >= 100000 && tier < SUFFIXES.length - 1) {
            scaled /= 1000.0;
            tier++;
        }

        return String.format(Locale.ROOT, "%.2f%s", scaled, SUFFIXES[tier]);
    }
}
