/*
 * A header row holder that binds no data and only forwards taps to loadMoreClicked.
 */
package app.comment.view

import android.view.View
import app.comment.dto.Comment
import app.posts.feed.PostViewState
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2

/**
 * The "load earlier comments" row above the comments: a tap asks for the previous page.
 */
class LoadMoreViewHolder(
    view: View,
    private val loadMoreClicked: () -> Unit
) : BaseEndlessListViewHolder2<Comment, PostViewState>(view) {

    override fun bindHeaderView(vs: PostViewState?) {
        super.bindHeaderView(vs)
        // The listener is set on each bind and replaces the last one, so a tap calls
        // loadMoreClicked once however often the row rebinds.
        itemView.setOnClickListener { loadMoreClicked() }
    }
}
