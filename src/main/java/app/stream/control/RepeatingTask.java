/*
 * Runs one replaceable task on the Looper of the thread that constructed it, first right away and
 * then every 5 seconds until stopped.
 */
package app.stream.control;

import android.os.Handler;

import app.stream2.StreamCallbacks;

abstract public class RepeatingTask implements StreamCallbacks {
    public Handler handler = new Handler();
    public Runnable task;
    // Runs the current task, then again every 5 seconds
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            runTask();

            handler.postDelayed(this, 5000L);
        }
    };

    public RepeatingTask() {
    }

    public void start(Runnable task) {
        // Removing pending ticks first keeps two repeating loops from running at once.
        stopTicking();
        RepeatingTask.this.task = task;

        handler.post(tickRunnable);
    }

    public final void runTask() {
        task.run();
    }

    public void stopTicking() {
        // Removes only pending ticks; a tick that is running when this is called still reposts
        // itself.
        handler.removeCallbacks(tickRunnable);
    }
}
