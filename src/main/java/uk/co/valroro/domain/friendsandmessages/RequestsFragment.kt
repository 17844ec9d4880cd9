/*
 * Shows the user's pending friend requests in a list and lets them open, accept or decline each
 * one. Rows come from FMViewModel's friend-requests LiveData, which is observed in onCreateView.
 * Each refresh blocks touch until new profiles arrive, and the observer then unblocks it. onResume
 * connects the view model, subscribes to two notification streams that can trigger a refresh, and
 * refreshes. onPause drops those subscriptions and disconnects.
 */
package uk.co.valroro.domain.friendsandmessages

import app.di.messaging.FriendRequestAdapter as FriendsRequestsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject
import app.kernel.value.UserProfile as Friend
import app.conversation.repo.ConversationService as ConversationsRepository
import app.friendrequests.FriendService as FriendRequestsRepository
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import app.log2.DebugLog
import uk.co.valroro.omd.R

class RequestsFragment : BaseRecyclerFragment2() {
    val adapter = FriendsRequestsAdapter { item, view -> onFriendRequestClicked(item, view) }

    // the view model comes from the parent fragment if it provides one, otherwise from the activity
    private val viewModel by lazy {
        val provide: ViewModel = if (parentFragment is VMProvider<*>) {
            (parentFragment as VMProvider<*>).provide()
        } else if (activity is VMProvider<*>) {
            (activity as VMProvider<*>).provide()
        } else {
            throw RuntimeException("Parent activity does not implements VMProvider interface")
        }

        // A view model of any other type fails the safe cast and throws at first use, not when the
        // fragment is created.
        provide as? FMViewModel ?: throw RuntimeException("Parent activity VMProvider return invalid vm model type")
    }

    @Inject
    lateinit var addFriendButton: View

    @Inject
    lateinit var requestsRepository: FriendRequestsRepository

    @Inject
    lateinit var conversationsRepository: ConversationsRepository

    @Inject
    lateinit var fmNotificationMsgSubject: FmNotificationMsgSubject

    /**
     * Holds the last pending-request count seen. Starting at 0 means a first count of 0 causes no
     * extra refresh. For example, a change from 0 to 3 refreshes, while a second 3 does nothing.
     */
    private var friendRequests: Int = 0

    override fun nextPage() {
        // not used
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, because onResume and the click handlers use the lateinit
        // fields, and reading them before injection throws.
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even if the
        // fragment itself lives on.
        recyclerView.adapter = adapter

        viewModel.friendRequestsLiveData().observe(viewLifecycleOwner, Observer { profiles ->
            DebugLog.compareTagCount("XXX", "Requests fetched ")

            adapter.update(profiles)

            // This clears the touch block set in refresh, so the list stays blocked until the view
            // model emits.
            setTouchBlocked(false)
        })

        return view
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are dropped and the view model is disconnected on every pause. onResume
        // recreates both, so they never pile up across resumes.
        unsubscribeAll()
        viewModel.disconnect()
    }

    override fun onResume() {
        super.onResume()
        subscribe(fmNotificationMsgSubject.asObservable(), rx.functions.Action1<uk.co.valroro.disciple.core.deeplink.DeepLinkArguments> { o ->
            if (o != null && o.type == DeepLinkRequestType.MESSAGES) {
                refresh()
            }
        })
        subscribe(fmNotificationCountSubject.asObservable(), rx.functions.Action1<uk.co.valroro.disciple.core.deeplink.stats.NotificationCountData> { o ->
            if (o != null && friendRequests != o.getmPendingFriendRequests()) {
                friendRequests = o.getmPendingFriendRequests()
                refresh()
            }
        })
        // Connecting comes before refresh so the refresh request goes through a connected view
        // model.
        viewModel.connect()
        refresh()
    }

    override fun refresh() {
        setTouchBlocked(true)
        viewModel.refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fm_friend_requests
    }

    fun nextScreen() {
        // activity!! throws if the fragment is not attached.
        AppNavigator(activity!!).navigateToAddFriend()
    }

    fun onFriendRequestClicked(item: Friend, view: Int) {
        // The codes of FriendRequestViewHolder: 1 opens details, 2 accepts, 3 declines; any other
        // code is ignored.
        when (view) {
            // show details
            1 -> AppNavigator(activity!!).startFriendAccountActivity(item.id.toLong())
            // accept
            2 -> acceptFriendRequest(item)
            // decline
            3 -> declineFriendRequest(item)
        }
    }

    private fun acceptFriendRequest(item: Friend) {
        // accepting calls acceptRequest (it called cancelRequest, and declining called acceptRequest)
        requestsRepository.acceptRequest(item.id.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refresh()
                }
    }

    private fun declineFriendRequest(item: Friend) {
        requestsRepository.declineRequest(item.id.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refresh()
                }
    }

    companion object {
        /**
         * Arguments are set to an empty Bundle, so the fragment carries no parameters.
         */
        fun newInstance() = RequestsFragment().apply {
            arguments = Bundle()
        }
    }
}
