/*
 * Feeds TextInputValidator a series of inputs, with "abc" as the starting value and 5 as the
 * length limit, and records which callback each call fires. The recorded string shows exactly one
 * callback per call, next to the validate return values.
 */
package app.form.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule that the name fields check typed text with: the first failing check is the one reported. */
public class TextInputValidatorTest {

    /**
     * Each callback appends its word, so the order of results can be compared as one string.
     */
    private final StringBuilder reported = new StringBuilder();
    private final InputCallback callback = new InputCallback() {
        @Override public void onValid() { reported.append("valid "); }
        @Override public void onUnchanged() { reported.append("unchanged "); }
        @Override public void onTooLong() { reported.append("long "); }
        @Override public void onTooShort() { reported.append("short "); }
    };

    @Test
    public void reportsOneResultInOrderOfTheChecks() {
        TextInputValidator validator = new TextInputValidator("abc", 5, callback);
        assertFalse(validator.validate(null, true));
        // Six characters long yet reported as short, so the text is trimmed to "ab" before the
        // length checks.
        assertFalse(validator.validate("  ab  ", true));
        assertFalse(validator.validate("abcdef", true));
        // Trimmed to "abc", the same as the starting value, so it counts as unchanged.
        assertFalse(validator.validate(" abc ", true));
        // With the flag false the unchanged check is not applied, and "abc" is valid.
        assertTrue(validator.validate("abc", false));
        assertTrue(validator.validate("abcd", true));
        assertEquals("short short long unchanged valid valid ", reported.toString());
    }
}
