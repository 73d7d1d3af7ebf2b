/*
 * Compares version strings by their runs of decimal digits, checks comma-separated condition lists
 * against a current version, and picks which file extensions to probe for a relative path. Both
 * compare and passesConditions go through digits, so letters and separators never affect ordering.
 */
package garbevan.prominent.livecontent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Version comparison and per-path extension rules; no Minecraft dependencies. */
public class VersionRules {

    /** Config bases probed as <base>.<ext>. */
    static final String[] CONFIG_EXTENSIONS = {"json5", "jsonc", "json", "conf", "toml", "yaml", "properties", "configuration"};
    private static final String[] FTBQUESTS_EXTENSIONS = {"snbt"};

    /**
     * The prefix test ignores case, so "FTBQuests/book" also gets only the snbt list. Every other
     * path gets the shared config list, and the array returned is the field itself.
     */
    static String[] extensionsFor(String rel) {
        if (rel.toLowerCase(Locale.ROOT).startsWith("ftbquests/")) return FTBQUESTS_EXTENSIONS;
        return CONFIG_EXTENSIONS;
    }

    /**
     * Each run of digits is parsed as a long and everything else is skipped, so "1.20.1-beta2"
     * gives [1, 20, 1, 2]. A string with no digits gives an empty array, and a run too long for a
     * long makes parseLong throw.
     */
    static long[] digits(String version) {
        List<Long> groups = new ArrayList<>();
        int i = 0;
        while (i < version.length()) {
            if (Character.isDigit(version.charAt(i))) {
                int start = i;
                while (i < version.length() && Character.isDigit(version.charAt(i))) i++;
                groups.add(Long.parseLong(version.substring(start, i)));
            } else {
                i++;
            }
        }
        long[] out = new long[groups.size()];
        for (int j = 0; j < out.length; j++) out[j] = groups.get(j);
        return out;
    }

    static int compare(String a, String b) {
        long[] x = digits(a), y = digits(b);
        // Missing trailing groups count as zero, so "2.4" equals "2.4.0", and "1.10" ranks above
        // "1.9" because 10 > 9.
        int len = Math.max(x.length, y.length);
        for (int i = 0; i < len; i++) {
            long xv = i < x.length ? x[i] : 0, yv = i < y.length ? y[i] : 0;
            if (xv != yv) return xv < yv ? -1 : 1;
        }
        return 0;
    }

    /** String match first (non-numeric builds e.g. "prerelease"); else compares digit-wise ("2.4.0"=="2.4"). */
    static boolean sameVersion(String a, String b) {
        if (a.trim().equalsIgnoreCase(b.trim())) return true;
        // Requiring at least one digit group stops two digit-free strings such as "beta" and "rc"
        // from matching just because both give empty arrays.
        return digits(a).length > 0 && compare(a, b) == 0;
    }

    /** Comma-separated >=,>,<=,<,= prefix vs current, ALL must hold; empty parts or unreadable mod version => reject. */
    static boolean passesConditions(String conditions, String current) {
        if (current == null) return false;
        for (String part : conditions.split(",")) {
            part = part.trim();
            if (part.isEmpty() || !passesCondition(part, current)) return false;
        }
        return true;
    }

    private static boolean passesCondition(String condition, String current) {
        // With no operator prefix, the whole condition is the target and equality is used.
        // Two-character operators are tested first, so ">=1.2" is not read as ">" with the target
        // "=1.2".
        String op = "=", target = condition;
        if (condition.startsWith(">=") || condition.startsWith("<=")) { op = condition.substring(0, 2); target = condition.substring(2); }
        else if (condition.startsWith(">") || condition.startsWith("<") || condition.startsWith("=")) { op = condition.substring(0, 1); target = condition.substring(1); }
        target = target.trim();
        // A target without digits rejects the condition instead of being compared as if it were
        // all zeros.
        if (digits(target).length == 0) return false;
        int cmp = compare(current, target);
        return switch (op) {
            case ">=" -> cmp >= 0;
            case "<=" -> cmp <= 0;
            case ">" -> cmp > 0;
            case "<" -> cmp < 0;
            default -> cmp == 0;
        };
    }
}
