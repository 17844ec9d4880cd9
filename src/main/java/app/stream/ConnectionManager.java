/*
 * Keeps a DelayedTask and a BehaviorSubject for each watcher made by createWatcher, and feeds them
 * the connection state. On setConnected(true), every task is cancelled and every subject receives
 * true. Each task is then given a call that pushes false into its own subject. setConnected(false)
 * changes nothing in this class.
 */
package app.stream;

import java.util.HashMap;
import java.util.Map;

import app.log2.DebugLog;
import app.stream2.DelayedTask;

public class ConnectionManager {
    /**
     * Entries are only ever added, by createWatcher; the key's task carries that watcher's delay.
     */
    public Map<DelayedTask, rx.subjects.Subject<Boolean, Boolean>> subjects = new HashMap<>();

    public final void disconnectAll() {

        DebugLog.logEvent();
        for (DelayedTask task : subjects.keySet()) {
            task.cancel();
        }
    }

    public void setConnected(boolean connected) {
        DebugLog.logEvent(connected);
        if (connected) {
            // Pending tasks are cancelled before the true values go out and before new calls are
            // scheduled.
            disconnectAll();
            for (rx.subjects.Subject<Boolean, Boolean> subject : subjects.values()) {
                emit(subject, true);
            }
            resetSubjects();
        }
    }

    public final void resetSubjects() {
        for (final Map.Entry<DelayedTask, rx.subjects.Subject<Boolean, Boolean>> entry : subjects.entrySet()) {
            // The loop entry is captured so that each scheduled call emits into the subject paired
            // with its own task.
            register(entry.getKey(), new rx.functions.Action0() {
                @Override
                public void call() {
                    rx.subjects.Subject<Boolean, Boolean> subject = entry.getValue();
                    DebugLog.logEvent(subject);
                    emit(subject, false);
                }
            });
        }
    }

    public final void register(DelayedTask task, rx.functions.Action0 call) {
        DebugLog.logEvent(task);
        task.scheduleCall(call);
    }

    public final void emit(rx.subjects.Subject<Boolean, Boolean> subject, Boolean connected) {
        DebugLog.logEvent(connected);
        subject.onNext(connected);
    }

    public rx.Observable<Boolean> createWatcher(int delayMs) {
        // The subject replays its latest value to late subscribers, but it emits nothing until the
        // first setConnected(true).
        rx.subjects.BehaviorSubject<Boolean> subject = rx.subjects.BehaviorSubject.create();
        // Each watcher has its own delay; StreamPublisher creates watchers with 4000 and 15000 ms.
        DelayedTask task = new DelayedTask(delayMs);
        subjects.put(task, subject);
        DebugLog.logEvent(delayMs, task, subject);
        return subject;
    }

}
