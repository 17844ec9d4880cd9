/*
 * Adjusts a stream's video bitrate from periodic send-buffer events and suggests a matching frame
 * rate. configure, called by the constructor, sets the target bitrate, the audio offset and the
 * desired frame rate. Each accepted event in adjustBitrate updates moving averages of the buffer
 * ratio and sent bytes, and at the end of each five-sample window or on a sharp buffer rise it
 * raises or lowers currentBitrate. The flush flag set there is read through isBufferFlushNeeded.
 * recommendFramerate then scales the frame rate by how far a bitrate falls below the target.
 */
package net.lanvarel.nanoStream.streamer.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.lanvarel.nanoStream.settings.AdaptiveBitrateControlSettings;
import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.NanoStream;
import net.lanvarel.nanoStream.util.NsxEvent;

public class AdaptiveBitrateController
{
    /**
     * While null, adjustBitrate and getAudioBitrate ignore every event and return 0.
     */
    public AdaptiveBitrateControlSettings settings;

    /**
     * These thresholds compare against the ratio of buffered time to elapsed time in an event, so
     * 0.05 means 5%.
     */
    public final double lowBufferThreshold = 0.05;
    public final double highBufferThreshold = 0.1;
    public final double targetBufferRatio = 0.075;
    public final int sampleWindow = 5;

    /**
     * Caps the reference bitrate that recommendFramerate scales against.
     */
    public final int videoBitrateMaximum = 500000;

    /**
     * Runs 1..sampleWindow, so adaptation fires on every fifth accepted event.
     */
    public int sampleCount;
    /**
     * Exponential moving average, with each new sample weighted 1/8.
     */
    public double avgBufferLevel;
    public double avgSampleBytes;
    /**
     * Highest net sample size seen; it damps increases once currentBitrate exceeds it.
     */
    public int peakBitrate;
    public int currentBitrate;
    public int targetBitrate;
    /**
     * Set from the audio bitrate and subtracted from avgSampleBytes to get the video-only share.
     */
    public int bitrateOffset;
    public long totalBytes;
    public int eventCount;
    public boolean bufferFlushNeeded;
    public double bufferDelta;
    public int desiredFramerate;
    public int baseFramerate;

    public AdaptiveBitrateController(AdaptiveBitrateControlSettings settings, int initialBitrate, int audioBitrate, int videoFramerate) {
        configure(settings, initialBitrate, audioBitrate, videoFramerate);
    }

    /**
     * Restores the bitrates to targetBitrate and clears the averages, but keeps targetBitrate,
     * bitrateOffset and desiredFramerate from configure.
     */
    public void reset(AdaptiveBitrateControlSettings settings) {
        this.settings = settings;
        sampleCount = 0;
        avgBufferLevel = 0;
        avgSampleBytes = 0;
        peakBitrate = targetBitrate;
        currentBitrate = targetBitrate;
        totalBytes = 0;
        eventCount = 0;
        bufferFlushNeeded = false;
        bufferDelta = 0;
        baseFramerate = desiredFramerate;
    }

    /**
     * Returns the new video bitrate, or 0 when the event is ignored or no change is made.
     */
    public int adjustBitrate(NsxEvent event) {

        // Cleared before any early return, so an ignored event never leaves a stale flush request
        // or delta.
        bufferFlushNeeded = false;
        bufferDelta = 0;

        if(nullCheck(settings, event))
            return 0;

        if(event.GetType() != 1 || event.GetCode() != 0) {
            return 0;
        }

        if(settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE &&
            settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP &&
            settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP) {
            return 0;
        }

        long usTime = event.GetParam1();
        long usBuffer = event.GetParam2();
        long bytesSent = event.GetParam3();



        // The wrap happens before the increment, so the count never exceeds sampleWindow.
        if(sampleCount == sampleWindow) {
            sampleCount = 0;
        }
        ++sampleCount;

        // A usTime below 1 counts as a zero ratio, which avoids division by zero. Example: 200,000
        // buffered over 1,000,000 elapsed gives 0.2; from an average of 0 the delta is 0.2, and
        // the average becomes 0.025.
        bufferDelta = ((usTime < 1) ? 0 : (usBuffer / (double) usTime)) - avgBufferLevel;

        avgBufferLevel += bufferDelta / 8.0;

        avgSampleBytes += (bytesSent - avgSampleBytes) / 8.0;
        totalBytes += bytesSent;
        ++eventCount;

        // only adapt at the end of a sample window or on a sudden buffer rise
        if ((sampleCount != sampleWindow) && bufferDelta <= 0.20)
            return 0;


        // Stays 0 when the averaged buffer lies between the two thresholds, or when the buffer is
        // low but the increase conditions fail.
        int newBitrate = 0;


        double avgBuffer = avgBufferLevel;

        // Clamped at 0 so a large audio offset cannot produce a negative rate.
        double bpms = avgSampleBytes - bitrateOffset;

        if (bpms < 0) {
            bpms = 0;
        }

        int bitrate = currentBitrate;

        // detection of burst/peak bitrates
        final boolean increment = (avgBuffer < lowBufferThreshold) && (bitrate < settings.GetMaximumBitrate()) && (bufferDelta < lowBufferThreshold);
        if(increment) {

            // Always positive here because avgBuffer is below 0.075. Example: bitrate 1,000,000
            // with avgBuffer 0.02 gives 55,000.
            int bitrateDelta = (int)(bitrate * (targetBufferRatio - avgBuffer));

            if(bpms > peakBitrate) {
                peakBitrate = (int)bpms;
            }

            // Once the bitrate passes the peak, ratio^10 grows fast and shrinks the step. Example:
            // a ratio of 1.1 gives about 2.59, cutting 55,000 to about 21,200.
            double ratio = bitrate / (double)peakBitrate;
            double exp = Math.pow(ratio, 10);

            if(bitrateDelta >= 50) { // only scale the delta if it is not too small
                if (exp < 1.0) {
                    // adapt bitrateDelta, not actual bitrate..
                    bitrateDelta = (int) (bitrateDelta * 1.0);
                } else {
                    bitrateDelta = (int) (bitrateDelta * (1.0 / exp));
                }
            }

            newBitrate = bitrate + bitrateDelta;

            // The increase never goes past the configured maximum.
            if (newBitrate > settings.GetMaximumBitrate()) {
                newBitrate = settings.GetMaximumBitrate();
            }

            currentBitrate = newBitrate;
        }
        // check if buffer is full
        else if (avgBuffer > highBufferThreshold){

            // Example: avgBuffer 0.15 at 1,000,000 gives 75,000, so newDelta becomes 925,000.
            double bitrateDelta = (avgBuffer - targetBufferRatio) * bitrate;

            if(bpms > peakBitrate) {
                peakBitrate = (int)bpms;
            }
            else if(peakBitrate == targetBitrate && bpms < targetBitrate) {
                // Cut peak bitrate if buffer is too full and actual bitrate is lower than target.
                peakBitrate = (int)bpms;
            }

            // Despite its name, this holds the candidate bitrate, not a difference.
            int newDelta = (int)(bitrate - bitrateDelta);

            if(newDelta > bpms) { // move towards the actual average bitrate when above it
                // Example: 925,000 against a measured 600,000 averages to 762,500.
                newDelta = (int)((newDelta + bpms)/2.0);
            }

            newBitrate = newDelta;

            if (newBitrate < settings.GetMinimumBitrate()) {
                newBitrate = settings.GetMinimumBitrate();
            }

            currentBitrate = newBitrate;
            Logging.log(Logging.LogLevel.DEBUG, "ABCBITRATE",  "2 : " + newBitrate);

            // Compares the new bitrate with the old as a percentage: 762,500 from 1,000,000 is 76,
            // and the flag is set if 76 is below the threshold. This is skipped when the bitrate
            // was clamped to the minimum.
            if (newBitrate > settings.GetMinimumBitrate()) {
                int ratio = (int) ((newBitrate * 100.0) / bitrate);
                if (ratio < settings.GetFlushBufferThreshold()) {
                    bufferFlushNeeded = true;
                }
            }
        }
        // In debug mode, appends one line to adaptiveBitrate.log, opening and closing the file on
        // each adapting call.
        if(NanoStream.getLogSettings().getDebugMode() > 0) {
            String log = NanoStream.getLogSettings().getLogPath() + "/adaptiveBitrate.log";

            Writer writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(log, true), "utf-8"));
                writer.write("avgbuf: " + String.format("%.2f",
                        avgBuffer*100) + ", samplbuf: " + String.format("%.2f",
                        (usBuffer / (double) usTime)*100)
                        + ", bitrate: " + bitrate + ", new bitrate: " + targetBitrate + "\n");
            } catch (IOException ex) {
                // report
                ex.printStackTrace();
            } finally {
                // If opening failed, writer is null, and the resulting exception is swallowed here
                // along with any close error.
                try {
                    writer.close();
                } catch (Exception ex) {
                }
            }
        }
        return newBitrate;
    }

    /**
     * The given video bitrate becomes the target, the current and the peak bitrate at once.
     */
    public void configure(AdaptiveBitrateControlSettings settings, int videoBitrate, int audioBitrate, int videoFramerate) {
        this.settings = settings;
        sampleCount = 0;
        avgBufferLevel = 0;
        avgSampleBytes = 0;
        peakBitrate = videoBitrate;
        currentBitrate = videoBitrate;
        targetBitrate = videoBitrate;
        bitrateOffset = audioBitrate;
        totalBytes = 0;
        eventCount = 0;
        bufferFlushNeeded = false;
        bufferDelta = 0;
        desiredFramerate = videoFramerate;
        baseFramerate = desiredFramerate;
    }

    public boolean isBufferFlushNeeded() {
        return bufferFlushNeeded;
    }

    /**
     * Applies the same event filters, then picks 32000 if the event's byte count is below 300000
     * and 64000 otherwise; no state changes.
     */
    public int getAudioBitrate(NsxEvent event) {
        if(nullCheck(settings, event))
            return 0;

        if(event.GetType() != 1 || event.GetCode() != 0) {
            return 0;
        }

        if(settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE &&
                settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP &&
                settings.GetMode() != AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP) {
            return 0;
        }

        long bytesSent = event.GetParam3();

        return bytesSent < 300000 ? 32000 : 64000;
    }

    /**
     * Returns 0 on non-positive input, or the full desiredFramerate once videoBitrate reaches the
     * capped target.
     */
    public int recommendFramerate(int videoBitrate) {
        if(videoBitrate <= 0 || targetBitrate <= 0 || desiredFramerate <= 0) {
            // invalid input data
            return 0;
        }

        int max = targetBitrate;
        if(max > videoBitrateMaximum) {
            max = videoBitrateMaximum;
        }

        if(videoBitrate >= max) {
            return desiredFramerate;
        }

        // scale the desired framerate by the bitrate ratio (integer arithmetic)
        int desiredFramerateDelta = desiredFramerate - videoBitrate * desiredFramerate / max;
        // A drop of only 1 fps is ignored, so near-target bitrates keep the full rate.
        if(1 == desiredFramerateDelta) {
            desiredFramerateDelta = 0;
        }

        // Replaced only when the scaled rate is at least 5, so the result never falls below 5.
        int recommendedFramerate = 5; // 5 fps minimum

        if(recommendedFramerate <= (desiredFramerate - desiredFramerateDelta)) {
            recommendedFramerate = desiredFramerate < (desiredFramerate - desiredFramerateDelta) ? desiredFramerate : (desiredFramerate - desiredFramerateDelta);
        }
        if(NanoStream.getLogSettings().getDebugMode() > 0) {
            String log = NanoStream.getLogSettings().getLogPath() + "/adaptiveBitrate.log";

            Writer writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(log, true), "utf-8"));
                writer.write("recommendedFramerate: " + recommendedFramerate + ", desiredFramerate: " + desiredFramerate + "\n");
            } catch (IOException ex) {
                // report
                ex.printStackTrace();
            } finally {
                try {
                    writer.close();
                } catch (Exception ex) {
                }
            }
        }
        return recommendedFramerate;
    }

    private boolean nullCheck(AdaptiveBitrateControlSettings settings, NsxEvent event) {
        return settings == null || event == null;
    }
}
