/*
 * Wraps each HTTPS connection of the test JVM in one that forwards every call to the JDK's own
 * connection, except chunked streaming. The chunk length is only recorded, and it is handed on in
 * getOutputStream only when output is enabled, so a request that never opens a body never gets a
 * streaming mode. install registers a URL handler factory once per JVM. That handler opens the
 * JDK's connection through a URL bound to the JDK's handler and wraps it. All request and response
 * state lives in the wrapped connection; the wrapper holds only the pending chunk length.
 */
package uk.co.valroro.omd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * The device's HTTPS connections, as Android's URL stack makes them, where the host's (the JDK's)
 * differ: on Android a streaming mode set on a request that sends no body (a GET) is ignored, while
 * the JDK's connection then tries to open the body and fails ("cannot write to a URLConnection if
 * doOutput=false"). The Facebook SDK sets chunked streaming on every Graph request, GETs too. Each
 * connection here is the JDK's own, and the chunked mode reaches it only when a body is written.
 * {@link #install} makes https URLs open these, for the rest of the run (the JVM takes one factory).
 */
public final class DeviceHttps extends HttpsURLConnection {

    /**
     * Marks the factory as set; being a system property, it is seen by every caller in the JVM,
     * just as the one factory is.
     */
    private static final String INSTALLED = "uk.co.valroro.omd.DeviceHttps.installed";

    /** Makes https URLs of this run open the device's connections; the JDK's handler does the work. */
    public static synchronized void install() throws MalformedURLException {
        // URL.setURLStreamHandlerFactory throws an Error when a factory is already set, so a
        // second install returns here; synchronized keeps two threads from both passing this
        // check.
        if (System.getProperty(INSTALLED) != null) return;
        // Built before the factory is set, so this URL carries the JDK's https handler; URLs made
        // relative to it with the same protocol take that handler, which keeps openConnection from
        // coming back into this factory.
        URL jdk = new URL("https://localhost/");
        // Returning null for every other protocol leaves http, file, jar and the rest to the JDK's
        // default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Re-parses the full URL against the JDK-bound one, opens the JDK's connection
                // (not yet connected) and wraps it; the cast holds because the JDK's https handler
                // hands back an HttpsURLConnection.
                return new DeviceHttps(url, (HttpsURLConnection) new URL(jdk, url.toExternalForm()).openConnection());
            }
        });
        // Set only after the factory call returns, so a failed call leaves the guard clear.
        System.setProperty(INSTALLED, "true");
    }

    /**
     * The JDK connection that every forwarded call lands on; one per wrapper, never replaced.
     */
    private final HttpsURLConnection connection;
    /**
     * -1 means no chunked mode was asked for; otherwise it is the length from the last
     * setChunkedStreamingMode call, waiting to be applied.
     */
    private int chunkLength = -1;

    private DeviceHttps(URL url, HttpsURLConnection connection) {
        // The superclass keeps the URL for getURL; all connection work goes to the wrapped
        // connection.
        super(url);
        this.connection = connection;
    }

    /**
     * Only records the length, so setting it on a request without a body touches nothing, and a
     * later call replaces an earlier one.
     */
    @Override public void setChunkedStreamingMode(int length) {
        chunkLength = length;
    }

    @Override public OutputStream getOutputStream() throws IOException {
        // Applied just before the JDK's stream is opened, while it is not yet connected. For
        // example, a POST with doOutput true and a length of 4096 gets chunked mode, while a
        // connection whose doOutput is false skips it.
        if (chunkLength != -1 && connection.getDoOutput()) connection.setChunkedStreamingMode(chunkLength);
        return connection.getOutputStream();
    }

    /**
     * From here on every member forwards unchanged, so connecting, the TLS handshake, headers and
     * the response are all the JDK connection's behaviour.
     */
    @Override public void connect() throws IOException { connection.connect(); }
    @Override public void disconnect() { connection.disconnect(); }
    @Override public boolean usingProxy() { return connection.usingProxy(); }
    @Override public String getCipherSuite() { return connection.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return connection.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return connection.getServerCertificates(); }
    @Override public void setSSLSocketFactory(SSLSocketFactory factory) { connection.setSSLSocketFactory(factory); }
    @Override public SSLSocketFactory getSSLSocketFactory() { return connection.getSSLSocketFactory(); }
    @Override public void setHostnameVerifier(HostnameVerifier verifier) { connection.setHostnameVerifier(verifier); }
    @Override public HostnameVerifier getHostnameVerifier() { return connection.getHostnameVerifier(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { connection.setRequestMethod(method); }
    @Override public String getRequestMethod() { return connection.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { connection.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { connection.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return connection.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return connection.getRequestProperties(); }
    @Override public void setConnectTimeout(int timeout) { connection.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return connection.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { connection.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return connection.getReadTimeout(); }
    @Override public void setDoOutput(boolean output) { connection.setDoOutput(output); }
    @Override public boolean getDoOutput() { return connection.getDoOutput(); }
    @Override public void setDoInput(boolean input) { connection.setDoInput(input); }
    @Override public boolean getDoInput() { return connection.getDoInput(); }
    @Override public void setUseCaches(boolean useCaches) { connection.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return connection.getUseCaches(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { connection.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return connection.getInstanceFollowRedirects(); }
    /**
     * Fixed-length mode, unlike chunked, goes to the JDK connection at once.
     */
    @Override public void setFixedLengthStreamingMode(int length) { connection.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { connection.setFixedLengthStreamingMode(length); }
    @Override public InputStream getInputStream() throws IOException { return connection.getInputStream(); }
    @Override public InputStream getErrorStream() { return connection.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return connection.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return connection.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return connection.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return connection.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return connection.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return connection.getHeaderFields(); }
    @Override public String getContentType() { return connection.getContentType(); }
    @Override public String getContentEncoding() { return connection.getContentEncoding(); }
    @Override public int getContentLength() { return connection.getContentLength(); }
    @Override public long getContentLengthLong() { return connection.getContentLengthLong(); }
}
