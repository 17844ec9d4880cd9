// Stand-in for BandwidthCheckNative of the nanoStream RTMP library (net.dortavo.rtmp.jni): the class
// is the SDK's native bandwidth check (libRTMPStream), which is not to be had here. It sends no test
// data and opens no connection: RunBandwidthCheck gives back a result that says nothing was measured
// (no bitrate, no run time). Abort and ForceStop mark the check as ended, as they would end the
// native run.
package net.dortavo.rtmp.jni;

public class BandwidthCheckNative {

    public volatile boolean aborted;
    public volatile boolean forceStopped;

    public Object RunBandwidthCheck(int prerollSeconds, int runTimeSeconds, int maxBitrate, String rtmpUrl,
                                    String streamId, int logLevel, int logEnabled, String authUser, String authPass) {
        return new BandwidthCheckResult(0, 0L);
    }

    public void Abort() {
        aborted = true;
    }

    public void ForceStop() {
        forceStopped = true;
    }
}
