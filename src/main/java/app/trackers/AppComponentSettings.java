/*
 * The logging contract the trackers call, with either a map of values or a single int.
 */
package app.trackers;

import java.util.Map;

/**
 * The app's event tracker: logs a named event with its values (to the debug log and the
 * attribution SDK, see AppComponent.provideEventTracker).
 */
public interface AppComponentSettings {

    void logEvent(String event, Map<String, Object> eventValue);

    void logEvent(String event, int value);
}
