/*
 * Shows one tab of a user's friends, followers or following list, driven by a view model that the
 * parent fragment or activity provides. newInstance packs the ids, the user name and the list type
 * into arguments, and onCreate reads them back. onCreateView builds the adapter, finds the
 * empty-state views and observes only the LiveData streams that match the list type. Paging and
 * refresh call the matching load or refresh method on that view model, and results come back
 * through the observers into updateAdapter and updateUserRelationship. When another user's friends
 * list is empty, an add-friend panel replaces the recycler, and events for that profile's id drive
 * its button, progress bar and label.
 */
package app.di.friendslist

import uk.co.valroro.domain.friendsandfollowers.FriendsPagerActivityVM
import app.di.friendslist.FriendListType as FriendsListType
import app.di.friendslist.FriendListViewHolderFactory as FriendsListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.list.EndlessList
import app.kernel.value.UserProfile as Friend
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.domain.kernel.di.DependencyInjector
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import uk.co.valroro.omd.R

class FriendsListFragment : BaseRecyclerFragment2() {

    /**
     * Assigned in onCreateView, so nextPage or any observer running before the view exists would
     * throw an uninitialized-property exception.
     */
    lateinit var adapter: FriendsListAdapter
    lateinit var noFriendsLayout: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var addFriendButton: TextView
    lateinit var requestSent: TextView
    lateinit var emptyMessage: TextView

    /**
     * Id of the profile whose list is shown. It stays 0 until onCreate reads the arguments and is
     * compared as a string against event ids in updateUserRelationship.
     */
    private var userId: Long = 0
    private var currentUserId: Long = 0
    private var userName = ""
    /**
     * Null only before onCreate, which is why every when over it has a null branch that does
     * nothing.
     */
    private var friendsListType: FriendsListType? = null

    /**
     * Resolved on first access, not at attach. A parent fragment that implements VMProvider wins
     * over the activity. If neither implements it, or provide() returns another type, the first
     * use throws.
     */
    private val parentViewModel: FriendsPagerActivityVM by lazy {
        val vmProvider = if (parentFragment is VMProvider<*>) {
            parentFragment as VMProvider<*>
        } else if (activity is VMProvider<*>) {
            activity as VMProvider<*>
        } else {
            throw RuntimeException("Parent activity does not implements VMProvider interface")
        }
        vmProvider.provide() as? FriendsPagerActivityVM
            ?: throw RuntimeException("Parent activity VMProvider return invalid vm model type")
    }

    companion object {

        /**
         * newInstance writes with these keys and onCreate reads with them, so both sides must use
         * the same values.
         */
        private var currentUserIdKey = "CURRENT_USER_ID"
        private var userIdKey = "USER_ID"
        private var listTypeKey = "LIST_TYPE"
        private var USER_NAME = "USERNAME"

        fun getCurrentUserIdKey(): String {
            return currentUserIdKey
        }

        fun getListTypeKey(): String {
            return listTypeKey
        }

        fun getUserIdKey(): String {
            return userIdKey
        }

        fun getUserNameKey(): String {
            return USER_NAME
        }

        fun newInstance(
            userId: Long,
            currentUserId: Long,
            userName: String,
            friendsListType: FriendsListType
        ): FriendsListFragment {
            val argumentBundle = Bundle()
            argumentBundle.putLong(getUserIdKey(), userId)
            argumentBundle.putLong(getCurrentUserIdKey(), currentUserId)
            argumentBundle.putString(getUserNameKey(), userName)
            // The type is stored as its ordinal, and onCreate indexes values() with it. Reordering
            // the enum constants therefore changes which type a saved bundle restores to.
            argumentBundle.putInt(getListTypeKey(), friendsListType.ordinal)

            val fragment = FriendsListFragment()
            fragment.arguments = argumentBundle
            return fragment
        }
    }

    /**
     * Shows the add-friend panel only when all three hold: this is the friends list, it is empty,
     * and it belongs to someone other than the current user. That case also asks the view model
     * for the friend status. Every other case shows the recycler.
     */
    private fun toggleAddFriendLayout(visible: Boolean) {
        if (friendsListType == FriendsListType.FRIENDS
            && visible && userId != currentUserId
        ) {
            recyclerView.visibility = View.GONE
            noFriendsLayout.visibility = View.VISIBLE
            parentViewModel.loadFriendStatus(userId)
        } else {
            recyclerView.visibility = View.VISIBLE
            noFriendsLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DependencyInjector.component(this).inject(this)
        // Arguments must come from newInstance. A missing bundle or a missing user name throws
        // here through the !! checks.
        userId = arguments!!.getLong(userIdKey)
        currentUserId = arguments!!.getLong(currentUserIdKey)
        userName = arguments!!.getString(USER_NAME)!!

        // An ordinal outside the enum's range throws an index exception. A missing key reads as 0,
        // which picks the first constant.
        friendsListType = FriendsListType.values()[arguments!!.getInt(listTypeKey)]
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friends_and_followings_list
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call must have set up recyclerView, since the adapter is attached to it right
        // after.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // getErrorLayoutRes reads friendsListType, so this depends on onCreate having run first.
        adapter = FriendsListAdapter(
            { friend, itemId -> friendSelected(friend, itemId) },
            getErrorLayoutRes(),
            jsonConfiguration.friendsAndMessagingEnabled
        )
        recyclerView.adapter = adapter

        noFriendsLayout = view.findViewById<View>(R.id.layout_no_friend) as LinearLayout
        progressBar = view.findViewById(R.id.progress_bar)
        addFriendButton = view.findViewById(R.id.add_as_friend)
        requestSent = view.findViewById(R.id.tv_request_sent)
        emptyMessage = view.findViewById(R.id.tv_emtpy_message)

        emptyMessage.text = resources.getString(
            R.string.friends_and_followings_empty_message,
            userName
        )

        // The button hides itself and the label and shows the spinner. The spinner stays until an
        // event for userId reaches updateUserRelationship. Those events are observed only for the
        // friends list, the only type that shows the panel.
        addFriendButton.setOnClickListener {
            addFriendButton.visibility = View.GONE
            requestSent.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            parentViewModel.addFriend(userId)
        }

        // Any loading emission unblocks touch, whatever its value.
        parentViewModel.loading.observe(viewLifecycleOwner, Observer {
            setTouchBlocked(false)
        })

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again when it is recreated.
        when (friendsListType) {
            FriendsListType.FRIENDS -> {
                parentViewModel.friendsList.observe(
                    viewLifecycleOwner,
                    Observer { list -> list?.let { updateAdapter(it) } })

                parentViewModel.relationshipUpdated.observe(viewLifecycleOwner, Observer { user ->
                    user?.let {
                        updateUserRelationship(it.id, it.relationship)
                    }
                })

                parentViewModel.friendRemoved.observe(viewLifecycleOwner, Observer { userId ->
                    userId?.let { updateUserRelationship(it.toString(), Relationship.NO_RELATION) }
                })

                // A null event turns into the string "null", which never equals userId's string.
                // It therefore falls through to the adapter lookup.
                parentViewModel.friendRequestError.observe(viewLifecycleOwner, Observer { gtw ->
                    updateUserRelationship(
                        gtw?.userId.toString(), Relationship.NO_RELATION
                    )
                })

                // A successful add for the profile owner shows the request-sent label; for any
                // other id it sets NO_RELATION on the matching row.
                parentViewModel.friendAdded.observe(viewLifecycleOwner, Observer { gtw ->
                    val id = gtw?.userId.toString()
                    updateUserRelationship(
                        id,
                        if (id == userId.toString()) Relationship.OUTGOING_FRIEND_REQUEST else Relationship.NO_RELATION
                    )
                })

                // Any non-null error resets the profile owner's panel to show the add button
                // again.
                parentViewModel.friendsError.observe(viewLifecycleOwner, Observer { user ->
                    user?.let { updateUserRelationship(userId.toString(), Relationship.NO_RELATION) }
                })

                parentViewModel.friendsRelationship.observe(viewLifecycleOwner, Observer { user ->
                    user?.let {
                        updateUserRelationship(it.id, it.relationship)
                    }
                })
            }
            FriendsListType.FOLLOWERS -> {
                parentViewModel.followersList.observe(
                    viewLifecycleOwner,
                    Observer { list -> list?.let { updateAdapter(it) } })

                parentViewModel.followersRelationshipUpdated.observe(
                    viewLifecycleOwner,
                    Observer { user ->
                        user?.let {
                            updateUserRelationship(it.id, it.relationship)
                        }
                    })

                parentViewModel.followersRemoved.observe(viewLifecycleOwner, Observer { userId ->
                    userId?.let { updateUserRelationship(it.toString(), Relationship.NO_RELATION) }
                })

                parentViewModel.followersRequestError.observe(viewLifecycleOwner, Observer { gtw ->
                    updateUserRelationship(
                        gtw?.userId.toString(), Relationship.NO_RELATION
                    )
                })

                // Handled the same way as followersRequestError: the matching row falls back to
                // NO_RELATION.
                parentViewModel.followersRequestErrorAlt.observe(viewLifecycleOwner, Observer { gtw ->
                    updateUserRelationship(
                        gtw?.userId.toString(), Relationship.NO_RELATION
                    )
                })
            }

            FriendsListType.FOLLOWING -> {
                parentViewModel.followingList.observe(
                    viewLifecycleOwner,
                    Observer { list -> list?.let { updateAdapter(it) } })

                parentViewModel.followingRelationshipUpdated.observe(viewLifecycleOwner, Observer { user ->
                    user?.let {
                        updateUserRelationship(it.id, it.relationship)
                    }
                })

                parentViewModel.followingRemoved.observe(viewLifecycleOwner, Observer { userId ->
                    userId?.let { updateUserRelationship(it.toString(), Relationship.NO_RELATION) }
                })

                parentViewModel.followingRequestError.observe(viewLifecycleOwner, Observer { gtw ->
                    updateUserRelationship(
                        gtw?.userId.toString(), Relationship.NO_RELATION
                    )
                })

                parentViewModel.followingRequestErrorAlt.observe(viewLifecycleOwner, Observer { gtw ->
                    updateUserRelationship(
                        gtw?.userId.toString(), Relationship.NO_RELATION
                    )
                })
            }
            null -> Unit
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun nextPage() {
        // Skips the request while the adapter reports a page in flight, so repeated scroll
        // callbacks do not queue duplicate loads.
        if (adapter.isLoadingNextPage) {
            return
        }
        when (friendsListType) {
            FriendsListType.FRIENDS -> parentViewModel.loadFriends()

            FriendsListType.FOLLOWERS -> parentViewModel.loadFollowers()

            FriendsListType.FOLLOWING -> parentViewModel.loadFollowing()
            null -> Unit
        }
    }

    override fun refresh() {
        // The base refresh runs first, then the view model reloads only the list this tab shows.
        super.refresh()
        when (friendsListType) {
            FriendsListType.FRIENDS -> parentViewModel.refreshFriends()
            FriendsListType.FOLLOWERS -> parentViewModel.refreshFollowers()
            FriendsListType.FOLLOWING -> parentViewModel.refreshFollowing()
            null -> Unit
        }
    }

    /**
     * The else branch also covers a null type, giving the generic empty layout.
     */
    private fun getErrorLayoutRes(): Int {
        return when (friendsListType) {
            FriendsListType.FRIENDS -> R.layout.empty_friends_list
            FriendsListType.FOLLOWING -> R.layout.empty_following_list
            FriendsListType.FOLLOWERS -> R.layout.empty_followers_list
            else -> R.layout.empty_list_generic
        }
    }

    // itemId: 1 adds the friend, 2 removes the friend, 3 opens the friend's account
    private fun friendSelected(friend: Friend, itemId: Int) {
        // Any itemId other than 1, 2 or 3 does nothing.
        when (itemId) {
            1 ->
                parentViewModel.addFriend(friend.id.toLong())

            2 ->
                parentViewModel.removeFriend(friend.id.toLong())

            // Needs an attached activity and a cached account; otherwise the !! checks throw.
            3 ->
                AppNavigator(activity!!).openAccountOrFriend(friend.id.toLong(), accountRepository.getCachedAccount()!!.id.toLong())
        }
    }

    /**
     * Runs on every list emission and always unblocks touch first. An Error list is cleared in the
     * view model and shown as Ready with the same items. For example, Error with 3 rows becomes
     * Ready with 3 rows, so the rows stay visible.
     */
    private fun updateAdapter(list: EndlessList<Friend>) {
        setTouchBlocked(false)
        var screenList = list
        if (list is EndlessList.Error) {
            parentViewModel.clearErrors()
            screenList = EndlessList.Ready(list.list)
        }
        // The check is on the original list, so an Error emission never shows or hides the
        // add-friend panel, even when it has no rows.
        if (list is EndlessList.Ready) {
            toggleAddFriendLayout(list.list.isEmpty())
        }
        adapter.update(screenList)
    }

    private fun updateUserRelationship(id: String, relationship: Relationship) {
        // The profile owner's id drives the panel. NO_RELATION brings back the add button. Any
        // other relationship, FRIEND included, shows the request-sent label. For example, with
        // userId 42, id "42" with OUTGOING_FRIEND_REQUEST hides the spinner and shows the label.
        if (userId.toString() == id && relationship == Relationship.NO_RELATION) {
            progressBar.visibility = View.GONE
            addFriendButton.visibility = View.VISIBLE
            requestSent.visibility = View.GONE
        } else if (userId.toString() == id) {
            progressBar.visibility = View.GONE
            addFriendButton.visibility = View.GONE
            requestSent.visibility = View.VISIBLE
        } else {
            // Ids with no matching row are ignored. Otherwise the row object is changed in place
            // and handed back to the adapter to redraw.
            val user = adapter.getItemById(id) ?: return
            user.relationship = relationship
            adapter.updateItem(user)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
