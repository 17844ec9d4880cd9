/*
 * Tracks overlapping units of work and reports through a subject when the first one starts (true)
 * and when the last open one stops (false). The set of open handles and each emission are guarded
 * by one lock.
 */
package uk.co.valroro.api;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class BusyMonitor {
    /** how to use:
     * monitor.busyObservable().subscribe(isbusy -> ...)
     * when start something:
     *  stoppable = monitor.start()
     * when stop something:
     *  stoppable.stop()
     *  */

    public interface Stoppable {
        void stop();
    }

    /**
     * PublishSubject does not replay, so a subscriber that arrives while work is already running
     * gets no value until the next transition.
     */
    public final PublishSubject<Boolean> busySubject = PublishSubject.create();
    public final Set<Stoppable> stoppables = new HashSet<>();
    public final Object LOCK = new Object();

    public Observable<Boolean> busyObservable() {
        // Values reach subscribers on the Android main thread, whichever thread called start or
        // stop.
        return busySubject.asObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Stoppable start() {
        synchronized (LOCK) {
            // Only the step from zero open handles to one emits true: with three handles open, a
            // fourth start emits nothing.
            if (stoppables.isEmpty())
                busySubject.onNext(true);

            Stoppable stoppable = new Stoppable() {
                @Override
                public void stop() {
                    synchronized (LOCK) {
                        // Calling stop a second time on the same handle finds it absent; if the
                        // set is empty at that moment, false is emitted again.
                        stoppables.remove(this);
                        if (stoppables.isEmpty())
                            busySubject.onNext(false);
                    }
                }
            };
            stoppables.add(stoppable);
            return stoppable;
        }
    }
}
