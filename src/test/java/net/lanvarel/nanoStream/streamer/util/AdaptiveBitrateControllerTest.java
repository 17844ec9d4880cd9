/*
 * Feeds AdaptiveBitrateController synthetic RTMP statistics events and reads back its bitrate and
 * frame rate advice. adjustBitrate returns 0 for no change, or else a new bitrate.
 * isBufferFlushNeeded reports whether a cut also wants the send buffer flushed, and
 * recommendFramerate scales the frame rate by bitrate share.
 */
package net.lanvarel.nanoStream.streamer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.lanvarel.nanoStream.settings.AdaptiveBitrateControlSettings;
import net.lanvarel.nanoStream.settings.AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode;
import net.lanvarel.nanoStream.util.NsxEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the streamer adapts its video bitrate and frame rate to the RTMP send buffer. */
@RunWith(RobolectricTestRunner.class)
public class AdaptiveBitrateControllerTest {

    private static AdaptiveBitrateControlSettings settings(AdaptiveBitrateControlMode mode) {
        return new AdaptiveBitrateControlSettings(mode, 50000, 2000000, 50, 5);
    }

    /** An RTMP statistics event: elapsed and buffered time in microseconds, bytes sent. */
    private static NsxEvent stats(long usTime, long usBuffer, long bytesSent) {
        return new NsxEvent(1, 0, usTime, usBuffer, bytesSent, 0);
    }

    @Test
    public void emptyBufferRaisesBitrateAtWindowEndAndFullBufferCutsItWithFlush() {
        AdaptiveBitrateController rising = new AdaptiveBitrateController(
                settings(AdaptiveBitrateControlMode.QUALITY_DEGRADE), 400000, 0, 30);
        for (int i = 0; i < 4; i++) {
            // Four samples with an empty buffer, each sending 500000 bytes in one second, change
            // nothing yet.
            assertEquals(0, rising.adjustBitrate(stats(1000000, 0, 500000)));
        }
        // fifth sample ends the window: 400000 plus 7.5 percent
        assertEquals(430000, rising.adjustBitrate(stats(1000000, 0, 500000)));

        AdaptiveBitrateController falling = new AdaptiveBitrateController(
                settings(AdaptiveBitrateControlMode.QUALITY_DEGRADE), 400000, 0, 30);
        // a sudden buffer rise adapts at once, but the average is not over 10 percent yet
        assertEquals(0, falling.adjustBitrate(stats(1000000, 400000, 20000)));
        assertEquals(0, falling.adjustBitrate(stats(1000000, 400000, 20000)));
        // Each sample holds 400000 µs of buffer in a 1000000 µs interval, so 40 percent is
        // buffered; the third such sample pushes the average far enough to cut.
        int cut = falling.adjustBitrate(stats(1000000, 400000, 20000));
        // The cut is only bounded, not exact: it must be above 50000 and below half the start
        // bitrate.
        assertTrue("cut to " + cut, cut > 50000 && cut < 200000);
        assertTrue(falling.isBufferFlushNeeded());

        // disabled control, or an event that is no RTMP statistics, changes nothing
        AdaptiveBitrateController disabled = new AdaptiveBitrateController(
                settings(AdaptiveBitrateControlMode.DISABLED), 400000, 0, 30);
        assertEquals(0, disabled.adjustBitrate(stats(1000000, 900000, 20000)));
        assertEquals(0, falling.adjustBitrate(new NsxEvent(0, 3)));
        // The earlier flush request is not reported again after this event.
        assertFalse(falling.isBufferFlushNeeded());
    }

    @Test
    public void framerateFollowsBitrateShareWithFiveFpsFloor() {
        AdaptiveBitrateController controller = new AdaptiveBitrateController(
                settings(AdaptiveBitrateControlMode.FRAME_DROP), 400000, 0, 30);
        // The frame rate scales by the bitrate's share of the 400000 start value: a full share
        // keeps 30 and half gives 15.
        assertEquals(30, controller.recommendFramerate(400000));
        assertEquals(15, controller.recommendFramerate(200000));
        // 20000 is 5 percent, giving 1.5 fps, which is raised to the floor of 5; a zero bitrate
        // gives 0 instead.
        assertEquals(5, controller.recommendFramerate(20000));
        assertEquals(0, controller.recommendFramerate(0));
    }
}
