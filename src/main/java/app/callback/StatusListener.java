/*
 * Callback that receives status text, online and offline changes, and StreamState statistics.
 */
package app.callback;

import app.stream2.StreamState;

public interface StatusListener {
    void onStatusText(String text);

    void onOnlineChanged(boolean online);

    void onStats(StreamState state);
}
