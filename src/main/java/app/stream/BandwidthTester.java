/*
 * Estimates upload bandwidth by opening a TCP socket to a fixed host and port and writing
 * zero-filled bytes in ten equal chunks, timing each write. start runs measure on Rx's IO
 * scheduler, which connects, runs writeBlocks, closes the socket and then completes resultSubject.
 * After each chunk, notifyProgress posts the elapsed time, the chunk index and a scaled rate to
 * the handler's thread, where progressListener receives them. cancel sets a flag that is checked
 * only between chunks, so a write already under way still finishes.
 */
package app.stream;

import android.os.Handler;

import app.log2.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import rx.schedulers.Schedulers;

public class BandwidthTester {
    /**
     * Receives completion from measure or an error from start; no Long value is ever pushed into
     * it.
     */
    public rx.subjects.Subject<Long, Long> resultSubject = rx.subjects.BehaviorSubject.create();
    public BufferedOutputStream output;
    public Socket socket;
    /**
     * Called with the elapsed milliseconds, the chunk index and the scaled rate. It must be set
     * before start, because notifyProgress calls it directly.
     */
    public rx.functions.Action3<? super Long, ? super Integer, ? super Long> progressListener;
    /**
     * Created at construction, so the handler is bound to that thread's Looper and the tester must
     * be built on a thread that has one.
     */
    public Handler handler = new Handler();
    public boolean cancelled;

    public final String host;
    public final int port;

    public BandwidthTester(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public final void writeBlocks(int sizeKb) throws IOException {
        int sizeBytes = sizeKb * 1024;
        DebugLog.logEvent(sizeBytes);

        // Each of the ten chunks is a tenth of the total, rounded down. E.g. 100 KB is 102400
        // bytes, so each chunk is 10240 bytes.
        int blockSize = (sizeBytes) / 10;

        long startTime = System.currentTimeMillis();

        byte[] buffer = new byte[blockSize];

        for (int i = 1; i <= 10 && !cancelled; i++) {
            DebugLog.logEvent("writing " + buffer.length);
            output.write(buffer);
            DebugLog.logEvent("written");
            long now = System.currentTimeMillis();
            long elapsed = now - startTime;
            // Clamping to 1 ms avoids dividing by zero when a chunk completes within the same
            // millisecond as the start.
            if (elapsed == 0) {
                elapsed = 1;
            }
            int totalBytesWritten = buffer.length * i;
            // This is cumulative bits over cumulative milliseconds. E.g. 20480 bytes after 160 ms
            // gives 20480 × 8 / 160 = 1024.
            long bps = totalBytesWritten * 8 / elapsed;
            DebugLog.logEvent(i, totalBytesWritten, bps);
            notifyProgress(i, elapsed, bps);
        }
        DebugLog.logEvent("Done.");


    }

    public final void measure(int sizeKb) throws IOException {
        connect();
        long startTime = System.currentTimeMillis();
        writeBlocks(sizeKb);
        socket.close();
        DebugLog.logEvent(System.currentTimeMillis() - startTime);
        resultSubject.onCompleted();
    }

    public void start(final int sizeKb) {
        // Clearing the flag lets a tester that was cancelled before run again.
        cancelled = false;
        rx.Observable<Long> result = rx.Observable.create(new rx.Observable.OnSubscribe<Long>() {
            @Override
            public void call(rx.Subscriber<? super Long> subscriber) {
                try {
                    measure(sizeKb);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the error goes to resultSubject, the flag stops any further
                    // chunks, and a final report with index 100 and zero time and rate is posted.
                    subscriber.onError(e);
                    cancel();
                    notifyProgress(100, 0, 0);
                }
            }
        });
        // subscribeOn moves the whole measurement, including the blocking connect and the writes,
        // off the calling thread.
        result.subscribeOn(Schedulers.io()).subscribe(resultSubject);
    }

    public void setProgressListener(rx.functions.Action3<? super Long, ? super Integer, ? super Long> listener) {
        progressListener = listener;
    }

    public final void notifyProgress(final int i, final long elapsed, final long bps) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The rate is divided by 2.4 before it reaches the listener. E.g. 1024 becomes 426
                // after truncation.
                float f = bps / 2.4f;
                progressListener.call(elapsed, i, (long) f);
            }
        });
    }

    public final void connect() throws IOException {
        DebugLog.logEvent();
        socket = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress(host, port);
        // The connect times out after 4000 ms; the resulting IOException reaches resultSubject
        // through start.
        socket.connect(socketAddress, 4000);
        DebugLog.logEvent("Connected");
        // The input stream is opened but never read.
        new BufferedInputStream(socket.getInputStream());
        output = new BufferedOutputStream(socket.getOutputStream());
    }
}
