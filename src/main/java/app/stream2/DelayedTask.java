/*
 * Calls an Action0 again and again on the Looper of the thread that constructed it. It waits
 * delayMillis before the first call and after each finished one, and stops when cancelled or when
 * the action throws.
 */
package app.stream2;

import android.os.Handler;

import app.log2.DebugLog;

public class DelayedTask {
    public Handler handler = new Handler();
    public Runnable task;
    public final long delayMillis;
    private boolean cancelled;

    public DelayedTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public static void rescheduleTask(DelayedTask self) {
        self.schedule();
    }

    public void cancel() {
        DebugLog.flush();
        cancelled = true;
        handler.removeCallbacks(task);

    }

    public void scheduleCall(rx.functions.Action0 callable) {
        DebugLog.flush();
        // The old runnable is dropped first, so one DelayedTask runs only the latest action.
        handler.removeCallbacks(task);
        cancelled = false;
        task = new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.flush();
                    callable.call();
                } catch (Exception e) {
                    DebugLog.logObject(e);
                    // Stops the task, so a failing callable is not posted again.
                    cancel();
                }
                // Checked after the call, so a cancel() made from inside the action stops the
                // repeat.
                if (!cancelled) {
                    rescheduleTask(DelayedTask.this);
                }
            }
        };

        schedule();
    }

    public final void schedule() {
        // Posts whatever task holds, so scheduleCall must already have set it.
        handler.postDelayed(task, delayMillis);
    }
}
