/*
 * Stream lifecycle hooks; StreamController answers each one by sending control messages.
 */
package app.stream2;

public interface StreamCallbacks {
    void onStreamBegin();
    void onStreamPrepare(String channel, String streamId);
    void onStreamEnd();
    void onStreamFinish();
}
