/*
 * Binds one chat message row. bindCustomView stores the message and fills the avatar, linkified
 * text, relative timestamp and author name. A row tap sends the stored message to viewClick with
 * CONTENT. The owner's shouldDisplayTimestamp callback decides, per message, whether the timestamp
 * shows.
 */
package app.di.messaging

import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helpers.RelativeTimeFormatter
import app.image.GlideImageDisplayer
import app.ui.listeners.onClick
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class MessageViewHolder(
    val rootView: View,
    val viewClick: (ConversationMessage, Int) -> Unit,
    val shouldDisplayTimestamp: (ConversationMessage) -> Boolean
) : BaseEndlessListViewHolder2<ConversationMessage, Void>(rootView) {

    private val avatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.avatar) }
    private val content by lazy { itemView.findViewById<TextView>(R.id.content) }
    private val timestamp by lazy { itemView.findViewById<TextView>(R.id.timestamp) }
    /**
     * Nullable because a row layout may lack a sender view; the safe call in bindCustomView then
     * skips the name.
     */
    private val sender: TextView? by lazy { itemView.findViewById<TextView>(R.id.sender) }

    var message: ConversationMessage? = null

    init {
        rootView.onClick {
            message?.let { viewClick(it, CONTENT) }
        }
    }

    override fun bindCustomView(state: ConversationMessage, model: Void?) {
        val message = state
        this.message = message

        GlideImageDisplayer.displayAvatar(
            message.author.avatar,
            avatar,
            message.author.id.toLong(),
            300f
        )
        content.text = message.content
        Linkify.addLinks(content, Linkify.ALL)
        // Links are drawn in the content's own text color rather than a separate link color.
        content.setLinkTextColor(content.currentTextColor)
        // INVISIBLE rather than GONE keeps the timestamp's space, so hiding it does not shift the
        // row; its text is set either way.
        timestamp.visibility = if (shouldDisplayTimestamp(message)) View.VISIBLE else View.INVISIBLE
        timestamp.text = RelativeTimeFormatter.formatRelative(timestamp.context, message.sentAt)
        sender?.text = message.author.displayName
    }

    companion object {
        // Click type passed to viewClick
        const val CONTENT = 1
    }
}
