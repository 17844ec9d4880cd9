/*
 * Request body holding an array of track play events, stored as the same array reference that was
 * passed in.
 */
package uk.co.valroro.api.request;

import uk.co.valroro.model.TrackPlayEvent;

public class RecordTrackPlaysRequest {
    public final TrackPlayEvent[] events;

    public RecordTrackPlaysRequest(TrackPlayEvent[] events) {
        this.events = events;
    }
}
