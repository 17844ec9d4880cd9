/*
 * Keeps a static weak map from tracked objects to the time they were tracked. On each track it
 * counts the live entries of the same class and logs that count.
 */
package app.client.core.leaks;

import java.util.Map;
import java.util.WeakHashMap;

import app.log2.DebugLog;

/**
 * Watches objects that should not outlive their screen: each is held weakly from track until
 * untrack (or until it is collected), and tracking one logs how many of its class are still
 * alive, so a count that only grows points at a leak.
 */
public final class LeakWatcher {

    private static final Map<Object, Long> tracked = new WeakHashMap<>();

    private LeakWatcher() {
    }

    public static void track(Object object) {
        int alive = 0;
        synchronized (tracked) {
            tracked.put(object, System.currentTimeMillis());
            // The count includes the object just added, so the first of its class logs 1. Keys
            // compare by equals, so equal objects share one entry.
            for (Object other : tracked.keySet()) {
                if (other != null && other.getClass() == object.getClass()) {
                    alive++;
                }
            }
        }
        DebugLog.logEvent("LeakWatcher: " + alive + " " + object.getClass().getSimpleName() + " alive");
    }

    public static void untrack(Object object) {
        synchronized (tracked) {
            tracked.remove(object);
        }
    }
}
