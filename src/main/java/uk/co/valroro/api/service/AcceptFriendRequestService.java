/*
 * Accepts a friend request through the API, logs an event, marks the participant as befriended and
 * adds it to the friends list, then returns the same participant.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.Participant;

import app.data.PurchaseEventTracker;

public class AcceptFriendRequestService extends UncachedService<Participant, Participant> {
    public DiscipleApi discipleApi;

    public FriendsService friendsService;

    @Override
    public Participant doWork(Participant participant) {
        // If this call throws, no event is logged and local state stays unchanged.
        discipleApi.acceptFriendRequest(String.valueOf(participant.getId()), "");
        new PurchaseEventTracker().logEventWithEmail(PurchaseEventTracker.ACCEPT_FRIEND_REQUEST_EVENT);
        participant.befriend();
        friendsService.add(new FriendItem(participant));
        return participant;
    }
}
