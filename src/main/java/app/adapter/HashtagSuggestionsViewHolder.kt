/*
 * Fills a suggestion row with a hashtag's text and post count, and passes taps on the row to
 * showHashtag. A null item leaves the row as it was.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.onClick
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextView

class HashtagSuggestionsViewHolder(val v: View, val showHashtag: (hashtagSearchItem: HashtagSearchItem) -> Unit) : RecyclerView.ViewHolder(v) {

    fun bindData(hashtagSearchItem: HashtagSearchItem?) {
        hashtagSearchItem?.let {
            // A count of 7 shows as "7 posts " with a trailing space.
            v.findViewById<DTextView>(R.id.item_suggestion_right_txt).text = "${it.count} posts "

            v.findViewById<DTextView>(R.id.item_suggestion_left_txt).text = it.text
            v.onClick { showHashtag(hashtagSearchItem) }
        }
    }
}
