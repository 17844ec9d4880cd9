/*
 * Shows a screen for picking friends to start a new conversation with. The fragment is injected
 * when constructed and lazily builds its view model from the injected repositories. It feeds the
 * view model's friend list into an adapter, whose click callback updates the recipient line and
 * the continue button. Continue asks the view model to start a conversation with the selected ids.
 * When that conversation arrives, the selection is cleared and the app opens its chat.
 */
package uk.co.valroro.domain.friendsandmessages

import app.di.messaging.NewMessageFriendAdapter as FriendsNewMessageAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_fm_new_message.*
import uk.co.valroro.application.DiscipleApplication
import app.kernel.value.UserProfile as Friend
import app.conversation.repo.ConversationService as ConversationsRepository
import app.friendrequests.FriendService as FriendRequestsRepository
import uk.co.valroro.domain.endlesslist.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.ui.common.LeftIconMode

class NewMessageFragment : BaseRecyclerFragment2() {
    init {
        // Init blocks and property initializers run in declaration order, so the repositories are
        // set at construction, before the lazy view model below can read them.
        DiscipleApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var conversationsRepository: ConversationsRepository
    @Inject
    lateinit var requestsRepository: FriendRequestsRepository

    private var toLine: TextView? = null
    /**
     * The adapter reports each click back through onFriendClicked with the friend and a numeric
     * view code.
     */
    private val adapter = FriendsNewMessageAdapter(::onFriendClicked)
    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.factory
            .create(false).apply {
                leftIconMode = LeftIconMode.BACK
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fm_new_message

    /**
     * The factory lambda reads the lateinit repositories, so the first access must come after
     * injection; later accesses get the same cached instance.
     */
    private val viewModel: FMViewModel by lazy {
        ViewModelProviders.of(
            this, ViewModelFactory({
                FMViewModel(conversationsRepository, requestsRepository)
            })
        ).get(FMViewModel::class.java)
    }

    override fun nextPage() {

    }

    override fun onPause() {
        super.onPause()
        viewModel.stopRefreshing()
    }
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter
        // Looked up in the activity rather than this fragment's view, so it can be null, and then
        // stateChanged leaves the text alone.
        toLine = activity?.findViewById(R.id.fm_chat_to)


        // Stays disabled until stateChanged finds at least one selected id.
        continueButton.isEnabled = false
        continueButton.setOnClickListener {
            viewModel.startConversation(adapter.getSelectedIds())
        }

        viewModel.createdConversation().observe(viewLifecycleOwner, Observer { event ->
            event?.let { conv ->
                adapter.clearSelection()
                // The !! throws if the fragment is no longer attached when the event arrives.
                AppNavigator(activity!!).navigateToChat(conv.id.toLong())
            }
        })

        viewModel.friends().observe(viewLifecycleOwner, Observer {
            adapter.update(it)
            // Touch is unblocked once a friend list has arrived.
            setTouchBlocked(false)
        })

        stateChanged()

        applyBarVisibility()
        refresh()
    }

    override fun refresh() {
        conversationsRepository.getFriends("1", "")
    }

    private fun stateChanged(){
        toLine?.text=adapter.getSelectedNames()
        // For example, two selected friends enable the button, and an empty selection disables it
        // again.
        continueButton.isEnabled = adapter.getSelectedIds().isNotEmpty()
    }

    // 1 opens the friend's profile, 2 and 3 change the selection
    fun onFriendClicked(item: Friend, view: Int) {
        // Any code other than 1, 2 or 3 is ignored.
        when (view) {
            1 -> {
                AppNavigator(activity!!).startFriendAccountActivity(item.id.toLong())
            }
            2 -> {
                stateChanged()
            }
            3 -> {
                stateChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
