// Stand-in for Stetho (com.facebook.stetho:stetho) inspector.network.NetworkEventReporter: that
// library is not served by the package registries reachable here. Only the members that the app
// calls or implements are written.
package com.facebook.stetho.inspector.network;

import java.io.IOException;

/** Receives the events of network requests, for a network inspector to show. */
public interface NetworkEventReporter {

    /**
     * Unlike Stetho's interface, this one has no isEnabled, httpExchangeFailed or
     * interpretResponseStream, so callers can neither check for an attached inspector nor report
     * failed exchanges.
     */
    void requestWillBeSent(InspectorRequest request);

    void responseHeadersReceived(InspectorResponse response);

    void dataSent(String requestId, int dataLength, int encodedDataLength);

    void dataReceived(String requestId, int dataLength, int encodedDataLength);

    void responseReadFinished(String requestId);

    /** A request as the inspector sees it. */
    interface InspectorRequest {
        String id();

        String friendlyName();

        Integer friendlyNameExtra();

        String url();

        String method();

        byte[] body() throws IOException;

        String firstHeaderValue(String name);

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }

    /** A response as the inspector sees it. */
    interface InspectorResponse {
        String requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        boolean connectionReused();

        int connectionId();

        boolean fromDiskCache();

        String firstHeaderValue(String name);

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }
}
