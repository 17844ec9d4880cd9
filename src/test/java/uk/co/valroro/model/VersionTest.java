/*
 * Checks Version's ordering and parsing. Parts compare as numbers one by one, so 1.10 is above
 * 1.9. A missing part counts as zero, so 1.2 equals 1.2.0 and 1 equals 1.0. Any version is above
 * null. Null, and strings that are not dot-separated digits (empty parts, a prefix, a suffix or a
 * leading space), must be refused with IllegalArgumentException.
 */
package uk.co.valroro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The version rule that the forced update compares the app's version with. */
public class VersionTest {

    @Test
    public void comparesPartByPartWithMissingPartsAsZero() {
        assertTrue(new Version("1.10").compareTo(new Version("1.9")) > 0);
        assertTrue(new Version("3.8").compareTo(new Version("3.8.1")) < 0);
        assertEquals(0, new Version("1.2").compareTo(new Version("1.2.0")));
        assertEquals(new Version("1.0"), new Version("1"));
        assertTrue(new Version("0.1").compareTo(null) > 0);
    }

    @Test
    public void refusesWhatIsNotDotSeparatedNumbers() {
        for (String bad : new String[] {"", "1.", ".1", "1..2", "v1", "1.2-beta", " 1"}) {
            try {
                new Version(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            new Version(null);
            fail("accepted null");
        } catch (IllegalArgumentException expected) {
        }
    }
}
