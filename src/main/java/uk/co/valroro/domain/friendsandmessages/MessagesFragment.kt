/*
 * Shows the user's conversations in a paged recycler list fed by FMViewModel, which is built
 * lazily from the injected repositories. onCreateView attaches the adapter, observes the view
 * model's items and starts a first refresh. Each emitted list replaces the adapter contents,
 * toggles the empty-state text and re-enables touch. Paging, refresh, pause and resume calls are
 * passed on to the view model, and taps open screens through AppNavigator.
 */
package uk.co.valroro.domain.friendsandmessages

import app.di.messaging.ConversationViewHolderFactory as ConversationsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import rx.functions.Action1
import uk.co.valroro.application.DiscipleApplication
import app.list.EndlessList
import uk.co.valroro.disciple.core.deeplink.stats.FmConversationSubject
import app.conversation.repo.ConversationService as ConversationsRepository
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import app.friendrequests.FriendService as FriendRequestsRepository
import uk.co.valroro.domain.endlesslist.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator

class MessagesFragment : BaseRecyclerFragment2() {

    lateinit var noChatsCta: TextView

    lateinit var conversationsRepository: ConversationsRepository

    lateinit var requestsRepository: FriendRequestsRepository

    lateinit var fmConversationSubject: FmConversationSubject

    override fun getLayoutId() = uk.co.valroro.omd.R.layout.fragment_fm_conversations

    private val adapter = ConversationsAdapter(this::onConversationClicked)
    /**
     * Needs both repositories, so it must not be read before injection in onCreate, or the
     * lateinit access throws.
     */
    private val viewModel: FMViewModel by lazy {
        val factory = ViewModelFactory {
            FMViewModel(conversationsRepository, requestsRepository)
        }
        ViewModelProviders.of(this, factory).get(FMViewModel::class.java)
    }

    companion object {
        fun newInstance(): MessagesFragment = MessagesFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit repositories and subject that the view model and onResume depend on.
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = super.onCreateView(inflater, container, savedInstanceState)
        recyclerView.adapter = adapter
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // not stacked on recreation.
        viewModel.items.observe(viewLifecycleOwner, Observer<EndlessList<Conversation>> {
            adapter.update(it)
            // An empty list shows the prompt; any items hide it.
            noChatsCta.visibility = if (it.list.isEmpty()) View.VISIBLE else View.GONE
            setTouchBlocked(false)
        })
        refresh()
        return fragmentView
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
        // Reload the conversation list whenever a conversation update is published
        subscribe(fmConversationSubject.asObservable(), Action1<FmConversationSubject.FmConversationUpdate> {
            refresh()
        })
    }

    override fun nextPage() {
        // Skips the request while the adapter reports a page already loading, so scrolling cannot
        // queue duplicate page loads.
        if (adapter.isLoadingNextPage) return
        viewModel.loadNextPage()
    }
    fun startNewChat() {
        AppNavigator(activity!!).navigateToNewMessage()
    }

    override fun refresh() {
        // Base refresh runs before the view model reload.
        super.refresh()
        viewModel.refresh()
    }
    fun onConversationClicked(item: Conversation, view: Int) {
        // Throws if the fragment is detached, since activity is forced non-null.
        AppNavigator(activity!!).navigateToChat(item.id.toLong())
    }


}
