/*
 * Immutable record pairing a played track's id with the time the play was recorded.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

public class TrackPlayEvent {

    public final DateTime recordedAt;
    public final long trackId;

    public TrackPlayEvent(DateTime recordedAt, long trackId) {
        this.recordedAt = recordedAt;
        this.trackId = trackId;
    }
}
