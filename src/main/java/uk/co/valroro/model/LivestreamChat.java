/*
 * Holds the chat heartbeat interval as an int.
 */
package uk.co.valroro.model;

public class LivestreamChat {
    public int heartbeatInterval;

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }
}
