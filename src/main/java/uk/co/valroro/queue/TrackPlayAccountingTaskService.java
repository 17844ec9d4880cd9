/*
 * Android service that drains the track play queue: every start command calls executeNext, which
 * peeks at the head record and sends it asynchronously with this service as the callback.
 * onSuccess removes that record and calls executeNext again, looping until peek returns null;
 * onFailure only clears the flag and stops the service.
 */
package uk.co.valroro.queue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.log2.DebugLog;
import app.trackplay.queue.TrackPlayAccountingQueue;
import app.trackplay.queue.TrackPlayRecord;
import uk.co.valroro.application.DiscipleApplication;

/**
 * Sends the queued track plays to the server one at a time, oldest first, and stops when the
 * queue is empty. A record that fails to send stays at the head of the queue, and the service
 * stops; the next record added starts it again.
 */
public class TrackPlayAccountingTaskService extends Service implements TrackPlayRecord.Callback2 {

    /**
     * Set by the injection component in onCreate, before any start command can reach executeNext.
     */
    public TrackPlayAccountingQueue queue;

    /**
     * True while a record is being sent, so that a second start doesn't send it twice.
     */
    private boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        DiscipleApplication.getComponent().injectTrackPlayAccountingTaskService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executeNext();
        // START_STICKY asks the system to restart the service if it is killed; the restart calls
        // onStartCommand, which resumes sending.
        return START_STICKY;
    }

    private void executeNext() {
        if (running) {
            return;
        }
        TrackPlayRecord record = queue.peek();
        if (record != null) {
            running = true;
            record.recordAsync(this);
        } else {
            DebugLog.tagCount("Track play queue empty, stopping");
            stopSelf();
        }
    }

    @Override
    public void onSuccess() {
        // Cleared before executeNext, which would otherwise return at once.
        running = false;
        queue.remove();
        executeNext();
    }

    @Override
    public void onFailure() {
        running = false;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
