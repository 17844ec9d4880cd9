/*
 * Holds other callers back while one thread works: block installs a one-count CountDownLatch and
 * arms a 5000 ms Handler timeout, unblock counts it down, and awaitUnblocked waits on it,
 * returning at once before the first block.
 */
package app.data;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

import app.log2.DebugLog;

public class RequestGate {

    public Handler handler = new Handler();
    public Runnable unblockRunnable = new Runnable() {
        @Override
        public void run() {
            unblock();
        }
    };

    public CountDownLatch latch;

    public void awaitUnblocked() {
        DebugLog.flush();
        if (latch == null){
            return;
        }
        try {
            DebugLog.tagCount("blocking...");
            latch.await();
            DebugLog.tagCount("...unblocked");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void block() {
        DebugLog.flush();
        latch = new CountDownLatch(1);
        // Dropping the pending timeout first means repeated block calls restart the 5000 ms window
        // instead of stacking timers.
        handler.removeCallbacks(unblockRunnable);
        // release waiting requests after a timeout even if the refresh never finishes
        handler.postDelayed(unblockRunnable, 5000);
    }

    public synchronized void unblock() {
        DebugLog.flush();
        // Counting down an already released latch has no effect, so the timeout firing after a
        // normal unblock is harmless.
        latch.countDown();
    }
}
