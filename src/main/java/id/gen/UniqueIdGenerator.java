package id.gen;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Generator for unique IDs with variable length encoding of the current system time and a counter
 * for IDs created within the same millisecond.
 * It outputs alphanumeric string values in the format:
 * <encoded timestamp>[.<counter>]
 */
public final class UniqueIdGenerator {

    /**
     * Holds the encoded time of the previous ID; null until the first call, so the first ID never
     * gets a counter suffix.
     */
    public static String lastTimestamp;

    // 64-character alphabet: digits, upper and lower case letters, '-' and '_'
    public static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    public static int base = alphabet.length;

    public static int counter = 0;

    public static Map<Character, Integer> digitValues ;

    static {
        // Reverse lookup from alphabet character to digit value, built once when the class loads.
        digitValues = new HashMap<>(base);

        for (int i = 0; i < base; i++) {
            digitValues.put(alphabet[i], i);
        }
    }

    public static String encode(long value) {
        StringBuilder digits = new StringBuilder();
        // A do-while so that zero still yields one digit, "0", rather than an empty string.
        do {
            // The digits come out least significant first, so each one is prepended; with base 64,
            // 100 gives "1" then "a", i.e. "1a".
            digits.insert(0, alphabet[(int) (value % base)]);
            value = value / base;
        } while (value > 0);
        return digits.toString();
    }

    /**
     * The static fields are shared and not synchronized, so callers on several threads can see the
     * same counter value and get duplicate IDs.
     */
    public static String nextId() {
        String timestamp = encode(new Date().getTime());
        // Only the first ID in a given millisecond carries no suffix; later ones in that
        // millisecond get ".0", ".1" and so on, and the counter restarts when the encoded time
        // changes.
        if (!timestamp.equals(lastTimestamp)) {
            counter = 0;
            lastTimestamp = timestamp;
            return timestamp;
        } else {
            return timestamp + '.' + encode(counter++);
        }
    }
}
