/*
 * Binds a ChatMessage into a row with an author line and a text line, and reports taps on the row
 * with the bound message and its position.
 */
package app.chat.ui

import android.view.View
import android.widget.TextView
import app.chat.hub.ChatMessage
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.omd.R

/**
 * One live chat message: who wrote it and what they wrote.
 */
class ChatMessageViewHolder(view: View, onClick: (ChatMessage, Int) -> Unit) :
    BaseEndlessListViewHolder<ChatMessage>(view, onClick) {

    private val author: TextView = view.findViewById(R.id.chat_message_author)
    private val text: TextView = view.findViewById(R.id.chat_message_text)

    init {
        // While boundElement is null, a tap is ignored.
        view.setOnClickListener { boundElement?.let { onClick(it, adapterPosition) } }
    }

    override fun bind(element: ChatMessage) {
        super.bind(element)
        author.text = element.displayName ?: ""
        // An empty name is hidden just like a missing one, so the author line collapses.
        author.visibility = if (element.displayName.isNullOrEmpty()) View.GONE else View.VISIBLE
        text.text = element.content
    }
}
