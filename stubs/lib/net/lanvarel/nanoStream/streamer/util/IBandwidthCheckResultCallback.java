// Stand-in for IBandwidthCheckResultCallback of the nanoStream SDK
// (net.lanvarel.nanoStream.streamer.util): the interface belongs to the SDK's binary part, which is
// not to be had here. BandwidthCheck hands it the result of a finished check.
package net.lanvarel.nanoStream.streamer.util;

import net.dortavo.rtmp.jni.BandwidthCheckResult;

public interface IBandwidthCheckResultCallback {

    void finished(BandwidthCheckResult result);
}
