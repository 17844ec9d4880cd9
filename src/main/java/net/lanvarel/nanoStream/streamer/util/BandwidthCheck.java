/*
 * Runs a native RTMP bandwidth check on an AsyncTask worker thread and reports the result through
 * a callback. The callback and the native check object live in static fields, so one check is
 * shared at a time: runBandwidthCheck stores the callback and starts the task, the task creates
 * the native check and publishes it, and abort or forceStop reach it through that field from
 * another thread.
 */
package net.lanvarel.nanoStream.streamer.util;

import android.os.AsyncTask;

import net.lanvarel.nanoStream.settings.BandwidthCheckSettings;
import net.dortavo.rtmp.jni.BandwidthCheckNative;
import net.dortavo.rtmp.jni.BandwidthCheckResult;

public class BandwidthCheck {

    public static IBandwidthCheckResultCallback resultCallback;
    public static BandwidthCheckNative nativeCheck;


    public static IBandwidthCheckResultCallback getResultCallback() {
        return resultCallback;
    }


    /**
     * Does nothing until a task has created the native check; after a run it still targets the
     * most recent one.
     */
    public static void abort() {
        if (nativeCheck != null)
            nativeCheck.Abort();
    }


    public static void forceStop() {
        if (nativeCheck != null)
            nativeCheck.ForceStop();
    }


    /**
     * A second call replaces the stored callback, so a check still running from an earlier call
     * reports to the new callback.
     */
    public static void runBandwidthCheck(BandwidthCheckSettings bandwidthCheckSettings, IBandwidthCheckResultCallback resultCallback) {
        BandwidthCheck.resultCallback = resultCallback;

        BandwidthCheckTask bandwidthCheckTask = new BandwidthCheckTask();
        bandwidthCheckTask.execute(bandwidthCheckSettings);
    }


    public static BandwidthCheckNative getNativeCheck() {
        return nativeCheck;
    }


    public static BandwidthCheckNative setNativeCheck(BandwidthCheckNative nativeCheck) {
        BandwidthCheck.nativeCheck = nativeCheck;
        return BandwidthCheck.nativeCheck;
    }


    public static class BandwidthCheckTask extends AsyncTask<BandwidthCheckSettings, Object, Void> {

        private BandwidthCheckTask() {}

        @Override
        public Void doInBackground(BandwidthCheckSettings... args) {
            BandwidthCheckSettings bandwidthCheckSettings = args[0];
            BandwidthCheckResult bandwidthCheckResult = null;

            // Publishing the object before the blocking native call lets abort and forceStop reach
            // the running check.
            setNativeCheck(new BandwidthCheckNative());

            bandwidthCheckResult = (BandwidthCheckResult) getNativeCheck().RunBandwidthCheck(bandwidthCheckSettings.getPrerollSeconds(),
                    bandwidthCheckSettings.getRunTimeSeconds(),
                    bandwidthCheckSettings.getMaxBitrate(),
                    bandwidthCheckSettings.getRtmpUrl(),
                    bandwidthCheckSettings.getStreamId(),
                    bandwidthCheckSettings.getLogLevel().ordinal(),
                    bandwidthCheckSettings.isLogEnabled(),
                    bandwidthCheckSettings.getAuthUser(),
                    bandwidthCheckSettings.getAuthPass());

            // The callback runs on the worker thread, not the UI thread, and is skipped when the
            // native call returns null.
            if (bandwidthCheckResult != null)
                getResultCallback().finished(bandwidthCheckResult);
            return null;
        }
    }
}
