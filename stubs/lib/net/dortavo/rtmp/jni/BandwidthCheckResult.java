// Stand-in for BandwidthCheckResult of the nanoStream RTMP library (net.dortavo.rtmp.jni): the class
// belongs to the SDK's native part (libRTMPStream), which is not to be had here. It holds what a
// bandwidth check measured: the average bitrate in bit/s and how long it ran, in milliseconds; both
// are 0 when nothing was measured.
package net.dortavo.rtmp.jni;

public class BandwidthCheckResult {

    public final int averageBitrate;
    public final long runTimeMs;

    public BandwidthCheckResult(int averageBitrate, long runTimeMs) {
        this.averageBitrate = averageBitrate;
        this.runTimeMs = runTimeMs;
    }
}
