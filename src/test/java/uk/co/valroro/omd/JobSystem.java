/*
 * Replaces JobIntentService.enqueueWork in Robolectric with a queue. Each work intent is copied,
 * tagged with its service's component and kept in a static list shared by all callers until a test
 * calls runWork. runWork takes a snapshot and builds each service. It then calls the service's
 * onHandleWork on a separate thread, waits for it and destroys the service. Nothing runs until
 * runWork is called, and reset empties the queue between tests.
 */
package uk.co.valroro.omd;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's job scheduler, for the work that the app enqueues with JobIntentService: Robolectric's
 * scheduler keeps a job and drops its work, so this one takes the work as it is enqueued, and
 * {@link #runWork} runs it as the system does: it creates the work's service, hands it each work
 * intent on a background thread (JobIntentService's own processor), then destroys it.
 */
@Implements(JobIntentService.class)
public class JobSystem extends ShadowService {

    /**
     * Guarded by its own monitor, since work may be enqueued from any thread.
     */
    private static final List<Intent> pending = new ArrayList<>();

    @Implementation
    protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        if (work == null) throw new IllegalArgumentException("work must not be null");
        synchronized (pending) {
            // A copy with the component set, so later changes to the caller's intent do not reach
            // the queue and runWork knows which service to build; the job id is not kept.
            pending.add(new Intent(work).setComponent(component));
        }
    }

    /** Runs the work enqueued so far; hands back how many work items ran. */
    public static int runWork() {
        List<Intent> work;
        synchronized (pending) {
            // Snapshot and clear under the lock; work enqueued while these items run waits for the
            // next call.
            work = new ArrayList<>(pending);
            pending.clear();
        }
        for (Intent intent : work) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = Robolectric.buildService(type).create();
                // onHandleWork is declared on JobIntentService; invoking it through that Method
                // dispatches to the service's own override.
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                Throwable[] failed = new Throwable[1];
                Thread processor = new Thread(() -> {
                    try {
                        handle.invoke(service.get(), intent);
                    } catch (ReflectiveOperationException e) {
                        // InvocationTargetException wraps what the work threw; its cause is kept
                        // so the assertion shows the real failure.
                        failed[0] = e.getCause() != null ? e.getCause() : e;
                    }
                });
                processor.start();
                // join makes each item finish before the next service is built, so items run one
                // at a time in enqueue order.
                processor.join();
                service.destroy();
                // The service is destroyed even on failure; a failure ends the run, and items of
                // the snapshot after it are not run, as they are already off the queue.
                if (failed[0] != null) throw new AssertionError("the work of " + type.getName() + " failed", failed[0]);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return work.size();
    }

    @Resetter
    public static void reset() {
        synchronized (pending) {
            pending.clear();
        }
    }
}
