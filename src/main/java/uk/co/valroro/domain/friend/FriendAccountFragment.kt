/*
 * Shows one user's profile wall: a header for that user plus their post list, both fed by
 * FriendAccountActivityVM through LiveData streams. onViewCreated reads the user id from the
 * arguments and subscribes to every view-model stream. On the first view of this instance it then
 * calls refresh to load the user and their posts. Header clicks from FriendListAdapter reach
 * friendSelected, which starts view-model requests. Their success streams update the shared friend
 * object, the adapter header and the collapsing action bar, then post an UpdateFriend event on the
 * EventBus; error streams show a toast or dialog and rebind the list.
 */
package uk.co.valroro.domain.friend

import app.di.friendaccount.FriendsAdapter as FriendListAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.FMBlockUserDialogFragment
import app.kernel.value.UserProfile as Friend
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import app.repository.friendaccount.FriendAccountRepository
import app.friendrequests.FriendService as FriendRequestsRepository
import app.friendrequests.error.SendRequestErrorType
import app.posts.repository.PostService as PostsRepository
import app.events2.UpdateFriend as FriendUpdatedEvent
import app.events2.EventBus
import uk.co.valroro.domain.kernel.factory.ViewModelFactory
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.domain.posts.PostsListAdapter
import uk.co.valroro.domain.wall.BaseWallFragment
import app.helpers.AppNavigator
import app.helpers.DialogHelper
import app.helpers.ToastMaker
import app.log2.DebugLog
import uk.co.valroro.omd.R
import uk.co.valroro.tint.style.currentTheme
import app.mediaplayer.tabs.ActionBarSettings

/*
    PostsList fragment shows the posts of the friend
 */
class FriendAccountFragment : BaseWallFragment(), IOnBlockUserListener, VMProvider<FriendAccountActivityVM> {

    /**
     * Read from the arguments in onViewCreated and null until then; every load request passes its
     * string form.
     */
    private var userId: Long? = null
    /**
     * Last loaded user, shared by all observers, which change its relationship in place before
     * pushing it to the adapter. It lives on the fragment, not the view, so when it is already set
     * onViewCreated skips the first load and onResume refreshes it instead.
     */
    var friend: Friend? = null

    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var friendAccountRepository: FriendAccountRepository

    @Inject
    lateinit var createConversationService: CreateConversationService

    @Inject
    lateinit var friendRequestRepository: FriendRequestsRepository

    var handler: Handler = Handler()

    /**
     * Starts as a collapsing bar with no user; updateActionbar replaces it once a user is known.
     */
    private var actionBarSettings: ActionBarSettings = ActionBarSettings.TYPE.collapsing(null)

    companion object {
        // Builds the arguments that onViewCreated reads under the "userId" key; userId must be
        // non-null, since the !! throws a NullPointerException otherwise.
        fun newArguments(userId: Long?): Bundle {
            val args = Bundle()
            args.putLong("userId", userId!!)
            return args
        }
    }

    /**
     * Injection runs in the constructor, so the repositories and services are set before the lazy
     * viewModel first builds its factory.
     */
    init {
        DiscipleApplication.applicationComponent.inject(this)
    }

    /**
     * Builds the FriendListAdapter that every observer below casts postsListAdapter to. Header
     * clicks go to friendSelected and social icon clicks to socialIconSelected; mention, hashtag
     * and vote clicks go to postClickHandler.
     */
    override fun getPostsAdapter(): PostsListAdapter {
        return FriendListAdapter(
            fmEnabled = jsonConfiguration.friendsAndMessagingEnabled,
            onHeaderClicked = ::friendSelected,
            postClick = ::postSelected,
            onMentionClick = postClickHandler::onMentionClicked,
            onHashtagClick = postClickHandler::onHashtagClicked,
            onVoteClick = postClickHandler::onVoteClicked,
            onSocialIconClick = ::socialIconSelected,
            urlIcons = configurationService.latestConfiguration.urlIcons
        )
    }

    /**
     * Opens the block dialog for this user. On success it leaves for the main screen through a
     * deep link; a failure leaves the screen as it is.
     */
    override fun onBlockUser() {
        val dialog = FMBlockUserDialogFragment.showNewInstance(
            userId.toString(),
            activity
        )
        dialog.callback = object : FMBlockUserDialogFragment.Callback2 {
            override fun onSuccess() {
                // navigate to main
                AppNavigator(activity!!).navigateToMainWithDeepLink()
            }

            override fun onFailure() { }
        }
    }

    /**
     * Handed to the base fragment; updateActionbar changes the field this returns.
     */
    override fun getActionBarSettings(): ActionBarSettings? {
        return actionBarSettings
    }

    private fun showToast(message: String) {
        val toastMaker = ToastMaker()
        val toast = toastMaker.makeToast(activity, message, false, false)
        toast.show()
    }

    /**
     * Pauses the view model with the fragment; onResume resumes it before any refresh is sent.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    /**
     * When the fragment comes back with a known user, the user is refreshed by id; the reply
     * arrives on friendUpdatedLiveData, which clears the loading state.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resume()
        friend?.let {
            setLoading(true)
            viewModel.refreshFriend(it.id)
        }
    }

    /**
     * Requests both the user and the posts by the string form of userId; loading is cleared when
     * posts arrive on postsLiveData.
     */
    override fun refresh() {
        setLoading(true)
        viewModel.loadFriend(userId.toString())
        viewModel.loadPosts(userId.toString())
    }

    override fun getFeedType(): FeedType {
        return FeedType.profile
    }

    /**
     * Uses the user id as the group key, or an empty string while no id is set.
     */
    override fun getGroupKey(): String {
        return userId?.toString() ?: ""
    }

    /**
     * getActionBarSettings returns this field, so it is replaced before applyBarVisibility runs.
     */
    fun updateActionbar(friend: Friend) {
        actionBarSettings = ActionBarSettings.TYPE.collapsing(friend)
        applyBarVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getLong returns 0 when the key is absent, so userId is null only when the
        // fragment has no arguments at all.
        userId = this.arguments?.getLong("userId")
        // Each observer is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed and registered again when onViewCreated next runs.
        viewModel.postsLiveData().observe(viewLifecycleOwner, Observer {
            it?.let {
                setLoading(false)
                postsListAdapter.update(it)
            }
        })

        // A full load stores the user and rebuilds the action bar and header. It then tells the
        // view model the user is loaded and broadcasts the user through the EventBus.
        viewModel.friendLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { friend ->
                this.friend = friend
                updateActionbar(friend)
                // The cast holds because getPostsAdapter builds a FriendListAdapter; any other
                // adapter type would throw ClassCastException here.
                val adapter = postsListAdapter as FriendListAdapter
                adapter.setFriend(friend)
                viewModel.friendLoaded()
                EventBus.post(FriendUpdatedEvent(friend))
            }
        })

        // Reply to refreshFriend from onResume. It replaces the header user and clears loading,
        // but unlike a full load it leaves the action bar alone and posts no event.
        viewModel.friendUpdatedLiveData().observe(viewLifecycleOwner, Observer {
            this.friend = it
            val adapter = postsListAdapter as FriendListAdapter
            adapter.setFriend(it)
            setLoading(false)
        })

        viewModel.customFieldsLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { fields ->
                val adapter = postsListAdapter as FriendListAdapter
                adapter.setCustomFields(fields)
            }
        })

        // Follow and unfollow success act only when a user is loaded. The toast text gets "on" or
        // "off" and the display name, then the header, bar and event are updated in that order.
        viewModel.followedLiveData().observe(viewLifecycleOwner, Observer {
            val friI = friend
            if (it != null && friI != null) {
                val toastText = getString(R.string.fm_following_user_toast, "on", friI.displayName, "")
                showToast(toastText)
                friI.blocked = true
                val adapter = postsListAdapter as FriendListAdapter
                adapter.setFriend(friI)
                updateActionbar(friI)
                EventBus.post(FriendUpdatedEvent(friI))
            }
        })
        viewModel.unfollowedLiveData().observe(viewLifecycleOwner, Observer {
            val friI = friend
            if (it != null && friI != null) {
                val toastText = getString(R.string.fm_following_user_toast, "off", friI.displayName, "")
                showToast(toastText)
                friI.blocked = false
                val adapter = postsListAdapter as FriendListAdapter
                adapter.setFriend(friI)
                updateActionbar(friI)
                EventBus.post(FriendUpdatedEvent(friI))
            }
        })
        // A created conversation opens the chat screen by its id; this is skipped when the
        // fragment is no longer attached to an activity.
        viewModel.conversationLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { convo ->
                if (activity != null) {
                    AppNavigator(activity!!).navigateToChat(convo.id)
                }
            }
        })
        // Maps the response's relationship onto the local Relationship enum by name, so a name
        // that Relationship lacks makes valueOf throw IllegalArgumentException.
        viewModel.relationshipLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { response ->
                val friendI = friend
                friendI?.let {
                    friendI.relationship = Relationship.valueOf(response.relationship.name)
                    val adapter = postsListAdapter as FriendListAdapter
                    adapter.setFriend(friendI)
                    updateActionbar(friendI)
                    EventBus.post(FriendUpdatedEvent(friendI))
                }
            }
        })
        // A reset sets the relationship to NO_RELATION, as a removed friend does below, while an
        // added friend sets FRIEND. Each then updates the header, bar and event in the same way.
        viewModel.relationshipResetLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { _ ->
                val friendI = friend
                friendI?.let {
                    friendI.relationship = Relationship.NO_RELATION
                    val adapter = postsListAdapter as FriendListAdapter
                    adapter.setFriend(friendI)
                    updateActionbar(friendI)
                    EventBus.post(FriendUpdatedEvent(friendI))
                }
            }
        })

        viewModel.friendAddedLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { _ ->
                val friendI = friend
                friendI?.let {
                    friendI.relationship = Relationship.FRIEND
                    val adapter = postsListAdapter as FriendListAdapter
                    adapter.setFriend(friendI)
                    updateActionbar(friendI)
                    EventBus.post(FriendUpdatedEvent(friendI))
                }
            }
        })

        viewModel.friendRemovedLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { _ ->
                val friendI = friend
                friendI?.let {
                    friendI.relationship = Relationship.NO_RELATION
                    val adapter = postsListAdapter as FriendListAdapter
                    adapter.setFriend(friendI)
                    updateActionbar(friendI)
                    EventBus.post(FriendUpdatedEvent(friendI))
                }
            }
        })

        // The failure toast reuses the success string with "failed" as the last argument. The list
        // is rebound even when no user is loaded, so header controls redraw from the unchanged
        // friend.
        viewModel.followErrorLiveData().observe(viewLifecycleOwner, Observer {
            friend?.let { friendI ->
                val toastText =
                    getString(R.string.fm_following_user_toast, "on", friendI.displayName, "failed")
                showToast(toastText)
            }
            postsListAdapter.notifyDataSetChanged()
        })

        viewModel.unfollowErrorLiveData().observe(viewLifecycleOwner, Observer {
            friend?.let { friendI ->
                val toastText =
                    getString(R.string.fm_following_user_toast, "off", friendI.displayName, "failed")
                showToast(toastText)
            }
            postsListAdapter.notifyDataSetChanged()
        })

        // Conversation errors show a fixed English message rather than a string resource.
        viewModel.conversationErrorLiveData().observe(viewLifecycleOwner, Observer {
            showToast("Error starting conversation")
            postsListAdapter.notifyDataSetChanged()
        })

        // Any error other than NONE opens the limit dialog. When the result is ignored, its button
        // also sends the user to the main screen; otherwise it only closes the dialog. The list is
        // rebound in every case.
        viewModel.sendRequestResultLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { result ->
                val isIgnored = result.isIgnored()
                val error = result.errorType
                if (error != SendRequestErrorType.NONE) {
                    activity?.let { act ->
                        DialogHelper.LiveChatLimitDialog.show(act, error,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    if (isIgnored) {
                                        dialog!!.dismiss()
                                        AppNavigator(act).navigateToMainWithDeepLink(null, false)
                                    } else {
                                        dialog!!.dismiss()
                                    }
                                }
                            })
                    }
                }
                postsListAdapter.notifyDataSetChanged()
            }
        })

        // Only a 404 is logged and shown as a missing recipient; other codes just rebind the list.
        viewModel.requestErrorLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { error ->
                if (error.errorCode == 404) {
                    DebugLog.tagCount(getString(R.string.friendship_not_exist))
                    Toast.makeText(activity, getString(R.string.recipient_not_exist), Toast.LENGTH_SHORT).show()
                }
                postsListAdapter.notifyDataSetChanged()
            }
        })

        viewModel.refreshErrorLiveData().observe(viewLifecycleOwner, Observer {
            postsListAdapter.notifyDataSetChanged()
        })
        viewModel.sendRequestErrorLiveData().observe(viewLifecycleOwner, Observer {
            postsListAdapter.notifyDataSetChanged()
        })

        // These error streams get empty observers, so their values are consumed but nothing on
        // screen changes.
        viewModel.removeErrorLiveData().observe(viewLifecycleOwner, Observer<BasicError> { })
        viewModel.acceptErrorLiveData().observe(viewLifecycleOwner, Observer<BasicError> { })
        viewModel.cancelRequestErrorLiveData().observe(viewLifecycleOwner, Observer<BasicError> { })

        // load friend
        if (friend == null) refresh()
    }

    /**
     * The base nextPage runs first. The view model is asked for another page only while the
     * adapter is not already loading one, so repeated scroll triggers send no duplicate requests.
     */
    override fun nextPage() {
        super.nextPage()
        if (postsListAdapter.isLoadingNextPage) return
        viewModel.nextPage()
    }

    /**
     * Maps header item ids to actions on the tapped user. 2 opens the friends pager, and 3 to 9
     * each call the matching view-model request with the user's id. followUser and unfollowUser
     * take the id as is, the others as a Long, and any other id does nothing.
     */
    private fun friendSelected(itemId: Int, friend: Friend) {
        when (itemId) {
            2 -> {
                activity?.let {
                    AppNavigator(it).navigateToFriendsPager(friend.id.toLong(), friend.displayName)
                }
            }

            3 -> {
                viewModel.sendFriendRequest(friend.id.toLong())
            }

            4 -> {
                viewModel.unfriend(friend.id.toLong())
            }

            5 -> {
                viewModel.acceptRequest(friend.id.toLong())
            }

            6 -> {
                viewModel.cancelFriendRequest(friend.id.toLong())
            }

            7 -> {
                viewModel.followUser(friend.id)
            }

            8 -> {
                viewModel.unfollowUser(friend.id)
            }

            9 -> {
                viewModel.openConversation(friend.id.toLong())
            }
        }
    }

    override fun getVM(): FriendAccountActivityVM {
        return viewModel
    }

    /**
     * The view model is scoped to this fragment, so the factory runs only when none exists yet and
     * the same instance survives configuration changes. hashtagColor is read at that moment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            FriendAccountActivityVM(postsRepository, friendAccountRepository, friendRequestRepository, createConversationService, hashtagColor)
        })[FriendAccountActivityVM::class.java]
    }

    /**
     * Opens the url in the in-app web view. The friend argument is unused, and activity!! throws
     * if the fragment is detached.
     */
    private fun socialIconSelected(friend: Friend, url: String) {
        AppNavigator(activity!!).navigateToWebView(url, false, false, false, false, false, "", true)
    }

    /**
     * Computed once, on first use. It prefers the theme's "post_text" colour and falls back to the
     * R.color.post_text resource when there is no context or the theme has no such colour.
     */
    private val hashtagColor: Int by lazy {
        val context = context
        context?.run { currentTheme(this)?.getColor("post_text") }
                ?: resources.getColor(R.color.post_text)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_friend_layout
    }
}
