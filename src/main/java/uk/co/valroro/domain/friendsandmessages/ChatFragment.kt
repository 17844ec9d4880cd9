/*
 * Shows one conversation's messages in a reversed list and sends new ones through FMViewModel. On
 * view creation it reads the conversation id from the arguments, wires the send and recipients
 * controls, observes the conversation and message LiveData, and has the conversations repository
 * listen for updates and subscribe to a prefixed updates channel. Each resume reloads data and
 * reports this conversation's message path to the notification subject, and each pause disconnects
 * the view model. Sending and opening details both wait until the conversation LiveData has
 * emitted once.
 */
package uk.co.valroro.domain.friendsandmessages

import app.di.messaging.ChatMessagesAdapter
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_fm_chat.*

import org.jetbrains.anko.onClick

import uk.co.valroro.api.service.StartupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.createDeepLinkJson
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import app.conversation.repo.ConversationService as ConversationsRepository
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import app.friendrequests.FriendService as FriendRequestsRepository
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.domain.endlesslist.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.core.common.nav.navigateSafe
import app.log2.DebugLog
import app.net.NetworkChecker
import uk.co.valroro.model.Participant
import uk.co.valroro.model.PostImage
import uk.co.valroro.model.Relationship
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.ui.common.LeftIconMode

class ChatFragment : BaseRecyclerFragment2() {

    lateinit var adapter: ChatMessagesAdapter
    private var lastMessageReadId: Long = 0
    /**
     * Stays null until conversationLiveData emits; send and goToDetailsView return early while it
     * is null.
     */
    private var conversation: Conversation? = null

    @Inject
    lateinit var fmNotificationMsgSubject: FmNotificationMsgSubject
    @Inject
    lateinit var conversationsRepository: ConversationsRepository
    @Inject
    lateinit var requestsRepository: FriendRequestsRepository
    @Inject
    lateinit var startupService: StartupService
    @Inject
    lateinit var discipleLogger: DiscipleLogger

    /**
     * Zero until onViewCreated reads it from the arguments; onResume runs after that, so it sees
     * the real id.
     */
    private var conversationId = 0L
    /**
     * Lazy so the factory is built only on first use, after the init block has injected both
     * repositories.
     */
    private val viewModel: FMViewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory { FMViewModel(conversationsRepository, requestsRepository) }).get(FMViewModel::class.java)
    }

    init {
        // Injection runs in the constructor, so every injected field is set before onCreate or the
        // view model needs it.
        DiscipleApplication.appComponent.inject(this)
    }

    companion object {
        private const val ID = "ID"
        /**
         * onViewCreated reads this bundle under the same ID key; a bundle without the key yields 0
         * from getLong.
         */
        fun createArguments(id: Long): Bundle = Bundle().apply { putLong(ID, id) }
    }

    private fun goToDetailsView() {
        val conversation = conversation ?: return
        // Every member as the details screen lists them. The mappers keep a user's
        // acceptsFriendsRequests in UserProfile's fourth value (verified) and verified in its fifth.
        val participants = ArrayList(conversation.memberships.map { it.user }.map {
            Participant(it.id.toLong(), it.displayName, it.avatar?.let(PostImage::fromCore), Relationship.valueOf(it.relationship.name),
                    it.verified, false, false, it.followed, null, it.followers, it.following)
        })
        findNavController().navigateSafe(R.id.action_to_conversationDetailFragment, Bundle().apply {
            putLong("id", conversationId)
            putBoolean("leavable", conversation.leavable)
            putParcelableArrayList("participants", participants)
        })
    }

    /**
     * No length check happens here, so an empty box is sent as well before the field is cleared.
     */
    private fun createMessage() {
        fm_chat_content.text.toString()?.let { text ->
            viewModel.sendMessage(conversationId.toString(), text)
            fm_chat_content.setText("")
        }
    }

    fun onChatMessageClicked(item: ConversationMessage, view: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so it exists before onViewCreated hands it to the RecyclerView.
        adapter = ChatMessagesAdapter(::onChatMessageClicked, accountRepository)
    }

    override fun onPause() {
        super.onPause()
        // Paired with refresh in onResume, so the view model is reconnected each time the screen
        // returns.
        viewModel.disconnect()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
        // Reports a deep link whose path is /messages/ plus the id, with an empty first string and
        // zero numeric fields.
        fmNotificationMsgSubject.onNewPushNotification(DeepLinkArguments.create(createDeepLinkJson("", 0L, "/messages/$conversationId", 0L, 0L, 0L)))
        refresh()
    }

    override fun getBottomNavBarVisibility(): Int = View.GONE

    override fun getLayoutId(): Int = R.layout.fragment_fm_chat


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without any arguments bundle.
        conversationId = arguments!!.getLong(ID)
        recyclerView!!.adapter = adapter

        fm_chat_send?.let { it.onClick { send() } }
        fm_chat_to?.let { it.onClick { goToDetailsView() } }

        applyBarVisibility()
        val configuration = configurationService.latestConfiguration
        // A null prefix becomes empty, so the channel name is just the startup value; prefix dev-
        // and channel updates give dev-updates.
        val prefix: String = configuration.pubnub.getPrefix() ?: ""
        val updatesChannel = prefix + startupService.getStartupResponse().updatesChannel

        viewModel.conversationLiveData().observe(viewLifecycleOwner, Observer { conversation ->
            this.conversation = conversation
            fm_chat_to?.text = conversation.getOthersText()
            // Each emission sets the id again and rebinds, so a changed conversation replaces the
            // earlier binding.
            viewModel.setConversationId(conversationId.toString())
            viewModel.bindConversation(conversation)
        })

        viewModel.messagesLiveData().observe(viewLifecycleOwner, Observer { messages ->
            if (!messages.list.isEmpty()) {
                val lastMessage = messages.list[0]
                lastMessageReadId = lastMessage.id.toLong()
            }
            adapter.update(messages)
            // Undoes the progress shown by refresh once any message list arrives.
            setTouchBlocked(false)
            toggleProgress(false)
        })

        // Passes getHdForId as a method reference on the configuration read at this moment.
        conversationsRepository.listenForConversationUpdates(conversationId.toString(), configurationService.latestConfiguration::getHdForId)
        conversationsRepository.subscribeToChannel(updatesChannel, ChannelDto.UPDATES)
    }

    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.factory.create(false).apply {
            this.leftIconMode = LeftIconMode.BACK
        }
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity).apply {
            // Index 0 is drawn at the bottom, so the list grows upward from the input field.
            reverseLayout = true
        }
    }

    override fun nextPage() {
        // Skips the request while the adapter reports a page already loading, so scroll events do
        // not stack requests.
        if (adapter.isLoadingNextPage) return
        viewModel.loadNextPage()
    }

    override fun refresh() {
        DebugLog.logEvent(conversationId)
        toggleProgress(true)
        // Progress stays visible until messagesLiveData next emits.
        viewModel.loadMessages(conversationId.toString())
    }

    private fun send() {
        // The offline check comes first, so no message is built or cleared while disconnected; the
        // OK action only dismisses the snackbar.
        if (!NetworkChecker.isAnyNetworkConnected(activity)) {
            fm_chat_content?.let {
                Snackbar
                    .make(it, "Can't send messages when offline", Snackbar.LENGTH_LONG)
                    .setAction("OK") {}
                    .show()
            }
            return
        }
        if (conversation == null) return
        createMessage()
    }

    private fun toggleProgress(progress: Boolean) {
        val container = progressContainer
        val progressVisibility = if (progress) View.VISIBLE else View.GONE
        // The container can be null once the view is gone, so the call is skipped then.
        container?.visibility = progressVisibility
    }
}
