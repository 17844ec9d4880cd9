/*
 * Holds a group's member list for the members screen and turns row actions into repository or
 * friend-service calls. Pages arrive through the repository stream subscribed in init; refresh and
 * loadNextPage only issue the repository's load calls and return nothing. Changes to a single row
 * go out through memberUpdates, and openProfile carries a profile to open once. Friend calls run
 * on the io scheduler and post their results, and every subscription goes into bag, which
 * onCleared disposes.
 */
package uk.co.valroro.domain.members

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events2.EventBus
import app.events2.OneTimeValue
import app.events2.UpdateFriend
import app.friendrequests.FriendService
import app.kernel.value.UserProfile as Friend
import app.list.EndlessList
import app.members.repository.GroupService2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry

/**
 * Members of a group (or the likers of a post) with the group's join requests. The list comes from
 * the members repository (GroupService2): loadMembers loads the first page, loadMoreMembers the
 * next page, loadRequests the join requests, approveJoinRequest/declineJoinRequest accept/decline
 * a join request and replaceMember replaces one member.
 *
 * Row actions (see MembersFragment.elementClicked): a join request row sends 1 (approve) to block
 * and 2 (decline) to sendFriendRequest; a member row sends 0 (open), 1 (block), 2 (add friend),
 * 3 (accept their friend request) and 4 (decline it).
 */
class MembersActivityVM(
    private val membersRepository: GroupService2,
    private val friendService: FriendService,
    private val eventBus: EventBus,
    private val id: String
) : ViewModel() {

    /**
     * Written with postValue because the subscriptions run on the io scheduler.
     */
    private val members = MutableLiveData<EndlessList<MemberListEntry>>()
    private val openProfile = MutableLiveData<OneTimeValue<Friend>?>()
    /**
     * Holds one changed row at a time. That is either the updated member or, when a call fails,
     * the unchanged entry, so the row redraws as it was.
     */
    private val memberUpdates = MutableLiveData<MemberListEntry?>()

    private val bag = CompositeDisposable()

    /**
     * The member stream and the event bus are subscribed before refresh issues the first load.
     */
    init {
        bag.add(membersRepository.loadMembers()
            .subscribeOn(Schedulers.io())
            .subscribe { members.postValue(it) })
        // A friend changed on another screen is updated in place here
        bag.add(eventBus.observe(UpdateFriend::class.java)
            .subscribe { updateMember(it.friend) })
        refresh()
    }

    fun getMembers(): LiveData<EndlessList<MemberListEntry>> = members

    fun getOpenProfile(): LiveData<OneTimeValue<Friend>?> = openProfile

    fun getMemberUpdates(): LiveData<MemberListEntry?> = memberUpdates

    /**
     * Reloads the first page of members and the join requests.
     */
    fun refresh() {
        membersRepository.loadMembers(id)
        membersRepository.loadRequests(id)
    }

    fun loadNextPage() {
        // The next page arrives on the stream subscribed in init, not as a return value.
        membersRepository.loadMoreMembers(id)
    }

    fun onMemberAction(element: MemberListEntry) {
        // A member row opens its participant's profile and a request row opens the requesting
        // user's profile. Any other entry kind does nothing.
        when (element) {
            is MemberListEntry.Member -> openProfile.postValue(OneTimeValue(element.participant2))
            is MemberListEntry.MemberRequest -> openProfile.postValue(OneTimeValue(element.groupMembershipRequest.user))
            else -> Unit
        }
    }

    /**
     * Approves a join request; on a member row, blocks the member.
     */
    fun block(element: MemberListEntry) {
        // A join request goes straight to the repository. A member row calls removeFriend: the
        // first fold branch posts the entry unchanged, and the second sets NO_RELATION and
        // replaces the member.
        when (element) {
            is MemberListEntry.MemberRequest -> membersRepository.approveJoinRequest(id, element)
            is MemberListEntry.Member -> bag.add(friendService.removeFriend(element.participant2.id)
                .subscribeOn(Schedulers.io())
                .subscribe { result ->
                    result.fold({ memberUpdates.postValue(element) }, {
                        // a blocked member is no longer a friend
                        element.participant2.relationship = Relationship.NO_RELATION
                        updateMember(element.participant2)
                    })
                })
            else -> Unit
        }
    }

    /**
     * Declines a join request; on a member row, sends the member a friend request.
     */
    fun sendFriendRequest(element: MemberListEntry) {
        // For a member row, the friend returned by a successful request replaces the member as it
        // is. Its relationship therefore comes from the service, not from this code.
        when (element) {
            is MemberListEntry.MemberRequest -> membersRepository.declineJoinRequest(id, element)
            is MemberListEntry.Member -> bag.add(friendService.sendFriendRequest(element.participant2.id.toLong())
                .subscribeOn(Schedulers.io())
                .subscribe { result ->
                    // a refused request redraws the row as it was
                    result.fold({ memberUpdates.postValue(element) }, { updateMember(it) })
                })
            else -> Unit
        }
    }

    fun confirmFriendRequest(element: MemberListEntry) {
        // Only member rows can answer a friend request; other entries are ignored.
        if (element !is MemberListEntry.Member) return
        bag.add(friendService.acceptRequest(element.participant2.id.toLong())
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ memberUpdates.postValue(element) }, {
                    // On success, the participant is marked a friend before the row is replaced.
                    // On failure, the entry is posted unchanged.
                    element.participant2.relationship = Relationship.FRIEND
                    updateMember(element.participant2)
                })
            })
    }

    fun dismissFriendRequest(element: MemberListEntry) {
        if (element !is MemberListEntry.Member) return
        bag.add(friendService.declineRequest(element.participant2.id.toLong())
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ memberUpdates.postValue(element) }, {
                    // Declining leaves the participant with no relation before the row is
                    // replaced.
                    element.participant2.relationship = Relationship.NO_RELATION
                    updateMember(element.participant2)
                })
            })
    }

    /**
     * Replaces the member in the repository's list and posts a fresh Member entry, so both the
     * stored list and the visible row change.
     */
    private fun updateMember(member: Friend) {
        membersRepository.replaceMember(member)
        memberUpdates.postValue(MemberListEntry.Member(member))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the bag ends the init streams and any friend call still running, so no result
        // is posted after the view model is gone.
        bag.dispose()
    }
}
