package app.di.messaging

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helpers.RelativeTimeFormatter
import app.image.GlideImageDisplayer
import org.jetbrains.anko.onClick
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

/**
 * Binds one Conversation row and reports taps through viewClick with the row's Conversation and
 * the fixed value 1.
 */
class ConversationViewHolder(val rootView: View,
                             val viewClick: (Conversation, Int) -> Unit)
    : BaseEndlessListViewHolder2<Conversation, Void?>(rootView) {

    var conversation: Conversation? = null

    private val avatarParty by lazy { itemView.findViewById<View>(R.id.avatar_party) }

    private val avatar by lazy { itemView.findViewById<ImageView>(R.id.avatar_single) }

    private val avatar1 by lazy { itemView.findViewById<ImageView>(R.id.avatar1) }

    private val avatar2 by lazy { itemView.findViewById<ImageView>(R.id.avatar2) }

    private val avatar3 by lazy { itemView.findViewById<ImageView>(R.id.avatar3) }

    private val avatar4 by lazy { itemView.findViewById<ImageView>(R.id.avatar4) }

    private val participants by lazy { itemView.findViewById<TextView>(R.id.participants) }

    private val lastMessage by lazy { itemView.findViewById<TextView>(R.id.last_message) }

    private val newMessages by lazy { itemView.findViewById<View>(R.id.new_messages) }

    private val timestamp by lazy { itemView.findViewById<TextView>(R.id.fm_conv_timestamp) }

    /**
     * Built when the holder is created, so the four lazy avatar views are looked up then; order
     * decides which participant fills which slot.
     */
    var avatars = arrayOf(avatar1, avatar2, avatar3, avatar4)

    init {
        // Reads conversation at tap time, so a tap before the first bind does nothing and later
        // taps use the latest bound row.
        rootView.onClick { conversation?.let { viewClick(it, 1) } }
    }


    fun showConversation(conversation: Conversation, v: Void?) {
        this.conversation = conversation
        if (conversation.isParty()) {
            avatarParty.visibility = View.VISIBLE
            avatar.visibility = View.GONE
            val others = conversation.others
            // Cleared first because holders are recycled; with fewer participants than slots, old
            // images would otherwise stay in the unused slots.
            avatars.forEach {
                it.setImageDrawable(null)
            }
            for (i in 0 until others.size) {
                // Only the first four participants get an avatar; extra ones are skipped.
                if (i < avatars.size) {
                    val otherUser = others[i].user
                    GlideImageDisplayer.displayAvatar(otherUser.avatar, avatars[i], otherUser.id.toLong(), 200f)
                }
            }
        } else if (!conversation.others.isEmpty()) {
            avatarParty.visibility = View.GONE
            avatar.visibility = View.VISIBLE

            val otherUser = conversation.other.user
            GlideImageDisplayer.displayAvatar(otherUser.avatar, avatar, otherUser.id.toLong(), 200f)
        } else {
            avatarParty.visibility = View.GONE
            avatar.visibility = View.VISIBLE

            avatar.setImageResource(R.drawable.icon_user_avatar_default)
        }
        lastMessage.text = conversation.lastMessage?.content
        participants.text = conversation.getOthersText()
        newMessages.visibility = if (conversation.hasNewMessages()) View.VISIBLE else View.INVISIBLE
        // Left unchanged when there is no send time, so a recycled row can keep the previous row's
        // timestamp.
        conversation.lastMessage?.sentAt?.let {
            timestamp.text = RelativeTimeFormatter.formatRelative(timestamp.context, it)
        }
    }

    override fun bindCustomView(t: Conversation, v: Void?) {
        // Assumes the adapter never binds a null item; a null throws here.
        showConversation(t!!, v)
    }

    companion object
}
