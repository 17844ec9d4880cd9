// Stand-in for Stetho (com.facebook.stetho:stetho) inspector.network.NetworkEventReporterImpl:
// that library is not served by the package registries reachable here. Only the members that the
// app calls are written. No Chrome DevTools inspector can attach to this stand-in, so it writes
// each event to the Android log (tag "NetworkEventReporter", verbose) instead.
package com.facebook.stetho.inspector.network;

import android.util.Log;

public class NetworkEventReporterImpl implements NetworkEventReporter {

    private static final String TAG = "NetworkEventReporter";

    private static NetworkEventReporterImpl instance;

    private NetworkEventReporterImpl() {
    }

    /** The one reporter of this process. */
    public static synchronized NetworkEventReporter get() {
        if (instance == null) {
            instance = new NetworkEventReporterImpl();
        }
        return instance;
    }

    @Override
    public void requestWillBeSent(InspectorRequest request) {
        log("request " + request.id() + ": " + request.method() + " " + request.url()
                + " (" + request.friendlyName() + ")");
    }

    @Override
    public void responseHeadersReceived(InspectorResponse response) {
        log("response " + response.requestId() + ": " + response.statusCode() + " "
                + response.reasonPhrase() + " " + response.url());
    }

    @Override
    public void dataSent(String requestId, int dataLength, int encodedDataLength) {
        log("sent " + requestId + ": " + dataLength + " bytes (" + encodedDataLength + " encoded)");
    }

    @Override
    public void dataReceived(String requestId, int dataLength, int encodedDataLength) {
        log("received " + requestId + ": " + dataLength + " bytes (" + encodedDataLength + " encoded)");
    }

    @Override
    public void responseReadFinished(String requestId) {
        log("finished " + requestId);
    }

    private static void log(String message) {
        // Nothing is written unless the tag is loggable at verbose level. Stetho's reporter
        // instead sends every event to connected DevTools peers and drops events only when none is
        // attached.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, message);
        }
    }
}
