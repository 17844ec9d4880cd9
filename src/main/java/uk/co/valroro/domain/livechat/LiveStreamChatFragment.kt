/*
 * Shows live-stream chat messages in a RecyclerView and reflects the chat connection state through
 * overlays and an enabled or disabled write-comment button. The view model is resolved lazily from
 * the parent fragment or the activity. Its errors LiveData feeds onChatStatus, and its uiState
 * LiveData feeds handleChatData, which rebuilds the adapter whenever the listener type changes.
 * Views are bound in onCreateView, so both handlers depend on that having run first. Write-comment
 * clicks are forwarded to the parent fragment through WriteCommentCallback, and the comment layout
 * is hidden in landscape.
 */
package uk.co.valroro.domain.livechat

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import javax.inject.Inject
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import app.list.EndlessList
import app.chat.hub.ChatMessage
import uk.co.valroro.domain.CommonStreamVM
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.listeners.LiveChatListener
import app.log2.DebugLog
import uk.co.valroro.messaging.ChatStatus
import uk.co.valroro.omd.R

class LiveStreamChatFragment : Fragment(), LiveChatListener {

    /**
     * Assigned in onAttach from the parent fragment, and the click listeners in onChatStatus
     * dereference it with !!.
     */
    private var mWriteCommentCallback: WriteCommentCallback? = null
    /**
     * Injected in onActivityCreated before errors is observed, and read only when a full status
     * arrives.
     */
    @Inject lateinit var configurationService: ConfigurationServiceUncached
    @BindView(R.id.chat_view) lateinit var chatView: RecyclerView
    @BindView(R.id.chat_limited_why) lateinit var mChatLimitedWhy: TextView
    @BindView(R.id.comment_layout) lateinit var mCommentLayout: View
    @BindView(R.id.connecting_error) lateinit var mConnectingError: LinearLayout
    @BindView(R.id.connecting_overlay) lateinit var mConnectingOverlay: LinearLayout
    @BindView(R.id.too_full_message) lateinit var mTooFullMessage: TextView
    @BindView(R.id.too_full_overlay) lateinit var mTooFullOverlay: RelativeLayout
    @BindView(R.id.write_comment) lateinit var mWriteComment: View

    /**
     * Records the listener type the current adapter was built for; the initial CHAT matches the
     * default ChatAdapter(false, true), which handleChatData would also build for CHAT.
     */
    var currentChatListener: ChatListenerType = ChatListenerType.CHAT
    var chatAdapter = ChatAdapter(false, true)

    /**
     * The parent fragment is checked before the activity; a provider returning another type, or
     * neither one being a VMProvider, throws on first access.
     */
    val viewModel: CommonStreamVM by lazy {
        return@lazy if (parentFragment is VMProvider<*>) {
            (parentFragment as VMProvider<*>).provide().let {
                it as? CommonStreamVM ?: throw RuntimeException("Parent activity VMProvider return invalid vm model type")
            }
        } else if (activity is VMProvider<*>) {
            (activity as VMProvider<*>).provide().let {
                it as? CommonStreamVM ?: throw RuntimeException("Parent activity VMProvider return invalid vm model type")
            }
        } else {
            throw RuntimeException("Parent activity does not implements VMProvider interface")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
        // A ChatBroadcastViewModel starts watching incoming messages and gets an incoming-style
        // adapter, ChatAdapter(true, false), primed with an empty Ready list.
        when (val currentViewModel = viewModel) {
            is ChatBroadcastViewModel -> {
                currentViewModel.watchIncomingMessages()

                chatAdapter = ChatAdapter(true, false)
                chatView.adapter = chatAdapter
                chatAdapter.onListChanged(EndlessList.Ready(emptyList()))
            }
        }

        // Null values are ignored, and each non-null status is passed to onChatStatus for as long
        // as the view lifecycle lasts.
        viewModel.errors.observe(viewLifecycleOwner, Observer {
            it?.let { onChatStatus(it) }
        })
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // The callback comes from the parent fragment, not the activity; a parent that does
            // not implement it causes a ClassCastException that is rethrown with the activity's
            // text.
            mWriteCommentCallback = parentFragment as WriteCommentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement WriteCommentCallback")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleOrientation(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_livestreaming_chat, container, false)
        ButterKnife.bind(this, v)

        chatView.layoutManager = LinearLayoutManager(context)
        // Attaches the default adapter, which onActivityCreated or handleChatData may replace
        // later.
        chatView.adapter = chatAdapter

        return v
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // viewLifecycleOwner outlives pause and resume, so old observers are removed first;
        // otherwise each onResume would add another handleChatData observer.
        viewModel.uiState.removeObservers(viewLifecycleOwner)
        viewModel.uiState.observe(viewLifecycleOwner, Observer {
            it?.let { handleChatData(it) }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configuration = resources.configuration
        // Applies the starting orientation, because onConfigurationChanged only reports later
        // changes.
        handleOrientation(configuration)
    }

    override fun onEnableDisableChatBubbles(enable: Boolean) {
    }

    override fun onChatArrived(message: String) {
    }

    /**
     * Every overlay is hidden and the button disabled first, so each branch only switches on what
     * its status needs. For example, full leaves just the too-full overlay visible, with the
     * message formatted from maxChatUsers.
     */
    override fun onChatStatus(status: ChatStatus) {
        DebugLog.tagCount("chat status: " + status.name)
        mConnectingOverlay.visibility = View.INVISIBLE
        mTooFullOverlay.visibility = View.INVISIBLE
        mWriteComment.isEnabled = false
        mConnectingError.visibility = View.INVISIBLE
        when (status) {
            ChatStatus.allowed
            -> {
                mWriteComment.isEnabled = true
                mWriteComment.setOnClickListener { mWriteCommentCallback!!.onWriteCommentRequested() }
            }
            ChatStatus.connecting
            -> mConnectingOverlay.visibility = View.VISIBLE
            ChatStatus.connectionError
            -> {
                mConnectingError.visibility = View.VISIBLE
                mWriteComment.isEnabled = false
            }
            ChatStatus.full
            -> {
                mTooFullOverlay.visibility = View.VISIBLE
                mTooFullMessage.text = String.format(resources.getString(R.string.live_chat_too_full),
                        configurationService.latestConfiguration.maxChatUsers)
                mChatLimitedWhy.setOnClickListener { Toast.makeText(activity, R.string.chat_limit_explanation, Toast.LENGTH_LONG).show() }
            }
            // The button is enabled just as it is for allowed; only the log entry differs.
            ChatStatus.notAllowedFreeUser
            -> {
                mWriteComment.isEnabled = true
                mWriteComment.setOnClickListener { mWriteCommentCallback!!.onWriteCommentRequested() }
                DebugLog.tagCount("Not allowed to chat from server. Behaving as unable to connect")
            }
            else
            -> DebugLog.getCallerCount("Unrecognized chat status: " + status.name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Example: if the current type is CHAT and the data says INCOMING, a new ChatAdapter(true,
     * false) is built, given the list, and then attached; when the type matches, the existing
     * adapter only receives the new list.
     */
    private fun handleChatData(chatData: Pair<ChatListenerType, EndlessList<ChatMessage>>) {
        // A listener type other than the current one gets a freshly configured adapter
        if (currentChatListener != chatData.first) {
            currentChatListener = chatData.first
            chatAdapter = ChatAdapter(chatData.first == ChatListenerType.INCOMING,
                    chatData.first == ChatListenerType.CHAT)
            chatAdapter.onListChanged(chatData.second)
            chatView.adapter = chatAdapter
        } else {
            chatAdapter.onListChanged(chatData.second)
        }
    }

    private fun handleOrientation(configuration: Configuration) {
        // Orientations other than landscape and portrait leave the comment layout's visibility
        // unchanged.
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE
            -> mCommentLayout.visibility = View.GONE

            Configuration.ORIENTATION_PORTRAIT
            -> mCommentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Must be implemented by the parent fragment; onAttach casts parentFragment to it.
     */
    interface WriteCommentCallback {
        fun onWriteCommentRequested()
    }

    companion object

}
