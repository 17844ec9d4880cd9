/*
 * Stand-in for the upload host of the broadcast screen's connection test (the app's
 * R.string.bandwidth_test_host and R.integer.bandwidth_test_port): the app's BandwidthTester opens
 * a plain socket to it and writes blocks of zeros, timing how fast they go. This sink accepts each
 * connection and reads what arrives until the app closes it, counting the bytes in the state's
 * "upload_test_bytes". The StandInServer starts it two ports above itself and stops it. Used by
 * the start command and the tests only.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class UploadSink implements Closeable {

    private final ServerSocket socket;
    private final ExecutorService readers = Executors.newCachedThreadPool();

    private UploadSink(ServerSocket socket, JsonObject state) {
        this.socket = socket;
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket upload = socket.accept();
                    readers.execute(() -> drain(upload, state));
                } catch (IOException closed) {
                    return;
                }
            }
        }, "upload-sink");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the sink on the loopback port, waiting while another run on this machine still holds it. */
    static UploadSink start(int port, JsonObject state) throws IOException {
        return new UploadSink(StandInServer.bind(() -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress())), state);
    }

    private static void drain(Socket upload, JsonObject state) {
        byte[] buffer = new byte[16 * 1024];
        try (Socket s = upload; InputStream in = s.getInputStream()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                synchronized (state) {
                    long before = state.has("upload_test_bytes") ? state.get("upload_test_bytes").getAsLong() : 0;
                    state.addProperty("upload_test_bytes", before + read);
                }
            }
        } catch (IOException ignored) {
            // the app went away mid-upload: what arrived is counted
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        readers.shutdownNow();
    }
}
