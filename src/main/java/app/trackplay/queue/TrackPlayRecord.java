/*
 * A queued play of one track, reported to the API when the Tape task queue runs it. Gson stores
 * only trackId and startTime. api is transient, so Gson skips it, and execute must inject it again
 * after a record is read back from the file. execute ends with onSuccess after the API call
 * returns, or with onFailure if any step throws.
 */
package app.trackplay.queue;

import android.os.AsyncTask;

import com.squareup.tape.Task;

import org.joda.time.DateTime;

import app.log2.DebugLog;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RecordTrackPlaysRequest;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.TrackPlayEvent;

/**
* Task definition for music track play events.
*/
public class TrackPlayRecord implements Task<TrackPlayRecord.Callback2> {
  public final long startTime;

  public final long trackId;

  public transient DiscipleApi api;

  public TrackPlayRecord(long trackId) {
    this.trackId = trackId;
    this.startTime = System.currentTimeMillis();
  }

  @Override
  public void execute(Callback2 callback) {
    try {
      DiscipleApplication.getComponent().inject(this);

      DebugLog.logEvent(trackId, startTime);
      // Logs the time elapsed since construction: for example, a record made at 10,000 ms and
      // logged at 12,500 ms shows From 2500mS ago.
      DebugLog.tagCount("From " + (System.currentTimeMillis() - startTime) + "mS ago");

      DateTime playDate = new DateTime(startTime);

      RecordTrackPlaysRequest request =
        new RecordTrackPlaysRequest(new TrackPlayEvent[] { new TrackPlayEvent(playDate, trackId) });
      api.recordTrackPlays(request);
      callback.onSuccess();
    } catch (Exception ex) {
      ex.printStackTrace();
      callback.onFailure();
    }
  }

  public interface Callback2 {
    void onFailure();

    void onSuccess();
  }

  /**
   * Execute the queue entry on another thread ..
   *
   * @param callback how to respond on completion.
   */
  public void recordAsync(final Callback2 callback) {
    new AsyncTask() {
      @Override
      public Object doInBackground(Object[] params) {
        // Runs on the AsyncTask background thread, so the callback methods also run off the UI
        // thread.
        TrackPlayRecord.this.execute(callback);
        return null;
      }
    }.execute();
  }
}
