/*
 * Calls DiscipleApi.ignoreFriendRequest with the participant's id as a string, then returns the
 * same participant.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public class IgnoreFriendRequestService extends UncachedService<Participant, Participant> {
    public DiscipleApi discipleApi;

    @Override
    public Participant doWork(Participant participant) {
        // A null participant throws here, before any request is made.
        discipleApi.ignoreFriendRequest(String.valueOf(participant.getId()), "");

        return participant;
    }
}
