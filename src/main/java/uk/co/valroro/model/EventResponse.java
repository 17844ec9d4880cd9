/*
 * Gson fills event from the wrapper key; it is null when the key is absent.
 */
package uk.co.valroro.model;

/**
 * The server's answer for one event: {"event": {...}}.
 */
public class EventResponse {

    public Event event;

    public EventResponse() {
    }

    public Event getEvent() {
        return event;
    }
}
