/*
 * Reports synthetic request and response events to Stetho's network inspector, so events with no
 * real HTTP traffic show up there as requests; FragmentMonitor passes in fragment lifecycle calls
 * this way. getInstance always returns NO_OP, which replaces describeRequest and recordEvent with
 * versions that do nothing and keeps the base reportRequest and reportResponse. The id given to
 * reportRequest ties its requestWillBeSent and dataSent calls to the later response calls that
 * pass the same value as requestId.
 */
package app.monitor;

import com.facebook.stetho.inspector.network.NetworkEventReporter;
import com.facebook.stetho.inspector.network.NetworkEventReporterImpl;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkMonitor {

    // Instance whose describeRequest and recordEvent do nothing
    public static final NetworkMonitor NO_OP = new NetworkMonitor() {
        @Override
        public String describeRequest(String friendlyName, String method, String callerName) {
            return "";
        }

        @Override
        public void recordEvent(String id, String data) {
        }
    };

    public final static NetworkMonitor instance = NO_OP;

    private static AtomicInteger atoms = new AtomicInteger();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    /**
     * This method and recordEvent throw on every call, so they work only through an override such
     * as NO_OP's, which is what getInstance returns.
     */
    public String describeRequest(String friendlyName, String method, String callerName) {
        throw new NullPointerException();
    }

    public void recordEvent(String id, String data) {
        throw new NullPointerException();
    }

    public void reportRequest(final String id, final String friendlyName, final Integer friendlyNameExtra, String callerName, final String method) {


        final String url = "http://" + callerName;
        // The request has an empty body and no headers. It is announced before dataSent, which
        // refers to it only by id.
        NetworkEventReporterImpl.get().requestWillBeSent(new NetworkEventReporter.InspectorRequest() {
            @Override
            public String id() { return id; }

            @Override
            public String friendlyName() {
                return friendlyName;
            }

            @Override
            public Integer friendlyNameExtra() {
                return friendlyNameExtra;
            }

            @Override
            public String url() {
                return url;
            }

            @Override
            public String method() {
                return method;
            }

            @Override
            public byte[] body() throws IOException {
                return new byte[0];
            }

            @Override
            public String firstHeaderValue(String name) {
                return null;
            }

            @Override
            public int headerCount() {
                return 0;
            }

            @Override
            public String headerName(int index) {
                return null;
            }

            @Override
            public String headerValue(int index) {
                return null;
            }
        });

        // Zero data and encoded lengths, matching the empty body.
        NetworkEventReporterImpl.get().dataSent(id, 0, 0);
    }

    public void reportResponse(final String requestId, final String url, int bytesLength) {

        // bytesLength is passed as both the data and the encoded size, so 512 gives
        // dataReceived(requestId, 512, 512).
        NetworkEventReporterImpl.get().dataReceived(requestId, bytesLength, bytesLength);

        // The response reports status 0, an empty reason phrase, no headers and connection 0, and
        // is neither reused nor from the disk cache.
        NetworkEventReporterImpl.get().responseHeadersReceived(new NetworkEventReporter.InspectorResponse() {
            @Override
            public String requestId() {
                return requestId;
            }

            @Override
            public String url() {
                return url;
            }

            @Override
            public int connectionId() {
                return 0;
            }

            @Override
            public boolean connectionReused() {
                return false;
            }

            @Override
            public String firstHeaderValue(String name) {
                return null;
            }

            @Override
            public boolean fromDiskCache() {
                return false;
            }

            @Override
            public int headerCount() {
                return 0;
            }

            @Override
            public String headerName(int index) {
                return null;
            }

            @Override
            public String headerValue(int index) {
                return null;
            }

            @Override
            public String reasonPhrase() {
                return "";
            }

            @Override
            public int statusCode() {
                return 0;
            }
        });

        // Marks the response as fully read, which ends the exchange started under requestId.
        NetworkEventReporterImpl.get().responseReadFinished(requestId);
    }

    public void recordMessage(final String data) {
        // The data goes into the id slot and the second argument is empty; on NO_OP nothing is
        // recorded.
        recordEvent(data, "");
    }
}
