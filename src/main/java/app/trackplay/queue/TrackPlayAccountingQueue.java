package app.trackplay.queue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

import app.log2.DebugLog;

import java.io.File;
import java.io.IOException;

import uk.co.valroro.queue.TrackPlayAccountingTaskService;

/**
* A queue wrapper that starts the queue Service whenever records are waiting.
*/
public class TrackPlayAccountingQueue extends TaskQueue<TrackPlayRecord> {
  public final Context context;

  /**
   * On creation, a service start is triggered if records from earlier runs are still stored in the
   * queue.
   */
  public TrackPlayAccountingQueue(ObjectQueue<TrackPlayRecord> fileQueue, Context application) {
    super(fileQueue);
    this.context = application;
    DebugLog.logEvent(size());
    if (size() > 0) startTrackPlayService(application);
  }

  /**
   * Starting a service that is already running does not start a second copy, so this can be called
   * after every add.
   */
  public static void startTrackPlayService(Context application) {
    DebugLog.flush();
    application.startService(new Intent(application, TrackPlayAccountingTaskService.class));
  }

  /**
   * Record into the queue and start the queue service.
   *
   * @param task the Play record.
   */
  @Override
  public void add(final TrackPlayRecord task) {
    // The record is stored before the service starts, so the service finds it.
    DebugLog.flush();
    super.add(task);
    startTrackPlayService(context);
  }

  public static TrackPlayAccountingQueue create(Context application, Gson gson) {
    DebugLog.flush();
    //Create the Json-based serializer
    JsonSerializer<TrackPlayRecord> serializer = new JsonSerializer<TrackPlayRecord>(gson, TrackPlayRecord.class);

    //Create the file for the queue
    File queueFile = new File(application.getFilesDir(), "track_play_accounting_task_queue");

    //Create the queue
    FileObjectQueue<TrackPlayRecord> queue = null;
    try {
      // The queue lives in one fixed file in app storage, so entries survive restarts. Failure to
      // open it is rethrown unchecked.
      queue = new FileObjectQueue<TrackPlayRecord>(queueFile, serializer);
    } catch (IOException e) {
      throw new RuntimeException("Unable to create file queue.", e);
    }
    return new TrackPlayAccountingQueue(queue, application);
  }
}
