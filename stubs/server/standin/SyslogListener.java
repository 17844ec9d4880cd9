/*
 * Stand-in for the remote log service that PapertrailLogger sends its lines to: a syslog receiver
 * on UDP, at the host of the app's R.string.papertrail_host (this machine) and the logger's port. It
 * keeps the lines that arrive, in order. Used by the tests only.
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SyslogListener implements Closeable {

    private final DatagramSocket socket;
    private final List<String> lines = new ArrayList<>();

    /** Listens on the given host and UDP port, waiting while another run on this machine holds it. */
    public static SyslogListener start(String host, int port) throws IOException {
        return new SyslogListener(StandInServer.bind(() -> new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port))));
    }

    private SyslogListener(DatagramSocket socket) {
        this.socket = socket;
        Thread receiver = new Thread(this::receive, "syslog-listener");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive() {
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                continue;
            }
            String line = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
            synchronized (lines) {
                lines.add(line);
            }
        }
    }

    /** The lines received so far. */
    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
