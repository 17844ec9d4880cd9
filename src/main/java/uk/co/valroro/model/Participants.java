/*
 * Wraps a list of participants in one object; the list is kept as passed, not copied, and may be
 * null.
 */
package uk.co.valroro.model;

import java.util.List;

/**
 * A list of participants, as a search or a conversation's detail screen hands them on.
 */
public class Participants {

    public List<Participant> participants;

    public Participants(List<Participant> participants) {
        this.participants = participants;
    }

    public List<Participant> getParticipants() {
        return participants;
    }
}
