/*
 * Formats a count compactly with a power-of-1000 suffix, keeping one decimal only when the leading
 * number has a single digit, and truncating rather than rounding.
 */
package app.helpers;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CompactCountFormatter {
    /**
     * Keyed by threshold so floorEntry finds the largest one not above the value.
     */
    public static final NavigableMap<Long, String> SUFFIXES = new TreeMap();
    static {
        SUFFIXES.put(1000L, "K");
        SUFFIXES.put(1000000L, "M");
        SUFFIXES.put(1000000000L, "B");
        SUFFIXES.put(1000000000000L, "T");
        SUFFIXES.put(1000000000000000L, "P");
        SUFFIXES.put(1000000000000000000L, "E");
    }

    public static String formatCount(long value) {
        //Long.MIN_VALUE == -9223372036854775808L
        if (value == Long.MIN_VALUE) {
            // Negating Long.MIN_VALUE overflows back to itself, so it is nudged by one and ends up
            // printed as -9.2E.
            return formatCount(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + formatCount(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }

        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffixLocal = e.getValue();
        // 1234 gives 12, printed "1.2K"; 12345 gives 123, printed "12K"; 1999 gives 19, printed
        // "1.9K".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // 1000 gives truncated 10, and since 1.0 equals 1 it prints "1K" with no ".0".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffixLocal : (truncated / 10) + suffixLocal;
    }
}
