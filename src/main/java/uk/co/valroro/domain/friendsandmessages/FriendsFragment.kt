/*
 * Shows the user's friends in a recycler list, with its own FMViewModel scoped to this fragment.
 * The view model's friends LiveData feeds the adapter and toggles an add-friend prompt. Row clicks
 * come back through onFriendClicked, which removes the friend or opens their account. An opened
 * conversation triggers navigation to the chat. Each resume resumes the view model and refreshes
 * the list.
 */
package uk.co.valroro.domain.friendsandmessages

import app.di.messaging.FriendListAdapter as FriendsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import app.kernel.value.UserProfile as Friend
import app.conversation.repo.ConversationService as ConversationsRepository
import app.friendrequests.FriendService as FriendRequestsRepository
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import uk.co.valroro.omd.R

class FriendsFragment : BaseRecyclerFragment2() {

    @Inject
    lateinit var conversationRepository: ConversationsRepository
    @Inject
    lateinit var requestsRepository: FriendRequestsRepository
    lateinit var addFriendCta: TextView
    /**
     * The adapter reports clicks through a function reference to onFriendClicked, passing the
     * friend and a view code.
     */
    private val adapter = FriendsAdapter(::onFriendClicked)
    
    override fun getLayoutId() = R.layout.fragment_fm_friends

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede onCreateView, because that is where the lazy viewModel first
        // reads the repositories.
        DiscipleApplication.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super call sets up recyclerView, which must exist before the adapter is attached.
        val ret = super.onCreateView(inflater, container, savedInstanceState)
        recyclerView.adapter = adapter
        viewModel.friends.observe(viewLifecycleOwner, Observer {
            // An empty list shows the add-friend prompt. Any update also unblocks touches and
            // hands the data to the adapter.
            addFriendCta.visibility = if (it.list.isEmpty()) View.VISIBLE else View.GONE
            setTouchBlocked(false)
            adapter.update(it)
        })
        viewModel.openedConversation.observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored. Otherwise the conversation id is converted to a Long for
            // navigation.
            it?.also {
                AppNavigator(activity!!).navigateToChat(it.id.toLong())
            }
        })
        return ret
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
        // The list is refreshed on every resume, not only on the first one.
        refresh()
    }

    override fun nextPage() {
        // Skips the request while the adapter is already loading a page, so a page is not
        // requested twice.
        if (adapter.isLoadingNextPage) {
            return
        }
        viewModel.nextPage()
    }

    override fun refresh() {
        super.refresh()
        viewModel.refresh()
    }

    private val viewModel: FMViewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            FMViewModel(conversationRepository, requestsRepository)
        }).get(FMViewModel::class.java)
    }
    
    /**
     * View code 2 removes the single friend, wrapped as a one-item list. Code 1 opens the friend's
     * account screen. Any other code does nothing.
     */
    fun onFriendClicked(item: Friend, view: Int) {
        when(view) {
            2 -> {
                viewModel.removeFriends(listOf(item.id.toLong()))
            }
            1 -> {
                AppNavigator(activity!!).startFriendAccountActivity(item.id.toLong())
            }
            else -> {
            }
        }
    }
    
    lateinit var addFriendButton: View

    fun nextScreen() {
        AppNavigator(activity!!).navigateToAddFriend()
    }

    companion object {

        fun newInstance(): FriendsFragment {

            val fragment = FriendsFragment()
            fragment.arguments = Bundle()

            return fragment
        }
    }
}
