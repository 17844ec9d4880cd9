/*
 * Shows hashtag matches in suggestion rows, each wired to select when it is created.
 */
package app.inject

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HashtagSuggestionsViewHolder
import app.util.ViewUtils
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.omd.R

/**
 * The hashtags that match the typed tag, each with the number of posts that carry it.
 */
class HashtagSearchFragment : BaseSearchFragment<HashtagSearchItem>() {

  override val searcher = HashtagSearch()

  override fun createRow(parent: ViewGroup, select: (HashtagSearchItem) -> Unit): RecyclerView.ViewHolder =
    HashtagSuggestionsViewHolder(ViewUtils.inflate(parent, R.layout.item_suggestion), select)

  /**
   * The cast holds because every holder comes from createRow. The select argument goes unused
   * here, since the holder already got it in its constructor.
   */
  override fun bindRow(holder: RecyclerView.ViewHolder, item: HashtagSearchItem, select: (HashtagSearchItem) -> Unit) {
    (holder as HashtagSuggestionsViewHolder).bindData(item)
  }
}
