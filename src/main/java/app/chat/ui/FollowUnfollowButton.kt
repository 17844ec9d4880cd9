/*
 * A holder that binds nothing itself; contentView exposes the whole row so callers can show or
 * hide it in one step.
 */
package app.chat.ui

import android.view.View
import app.chat.hub.ChatMessage
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder

/**
 * The live chat's row for an empty chat; its content is shown or hidden as a whole.
 */
class FollowUnfollowButton(view: View, onClick: (ChatMessage, Int) -> Unit) :
    BaseEndlessListViewHolder<ChatMessage>(view, onClick) {

    val contentView: View = view
}
