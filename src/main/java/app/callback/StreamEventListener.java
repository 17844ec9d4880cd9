/*
 * Callback for stream lifecycle events: start, stop, reset, retry, and titled messages.
 */
package app.callback;

public interface StreamEventListener {
    void onStart();

    void onStop();

    void onReset();

    void onMessage(String title, String message);

    void onRetry();
}
