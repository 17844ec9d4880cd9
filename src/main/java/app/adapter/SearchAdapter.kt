/*
 * Shows the flat list that SearchData builds: section titles, group rows, hashtag rows and a row
 * for no results. Each item's RowType ordinal is its view type. onCreateViewHolder turns that
 * number back into a layout and holder, and onBindViewHolder casts the item data to what the
 * holder expects. setGroups and setSearchResponse rebuild the list and refresh everything.
 * setQuery only stores the query, which takes effect at the next rebuild.
 */
package app.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comment.ui.RowType
import app.adapter.GroupsViewHolder as GroupViewHolder
import app.adapter.HashtagSuggestionsViewHolder as HashtagSuggestionViewHolder
import app.util.ViewUtils
import uk.co.valroro.model.Group
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.model.HashtagSearchResponse
import uk.co.valroro.omd.R

class SearchAdapter(
    private val clickGroup: (Group) -> Unit,
    private val clickHashtag: (HashtagSearchItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val searchData = SearchData()

    fun setQuery(query: String) {
        searchData.setQuery(query)
    }

    override fun getItemCount(): Int {
        return searchData.size()
    }

    /**
     * Positions past the end, and null items, fall back to view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < searchData.size()) {
            return searchData.getItem(position)?.itemType?.ordinal ?: 0
        } else {
            0
        }
    }


    /**
     * A NoResultsViewHolder matches no branch, so it gets no data. Data is null only when pos is
     * past the end.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val data = searchData.getItem(pos)?.itemData
        when (holder) {
            is TextViewHolder -> {
                holder.setText(data as String?)
            }
            is HashtagSuggestionViewHolder -> {
                if (data is HashtagSearchItem) {
                    holder.bindData(data)
                }
            }
            is GroupViewHolder -> {
                if (data is Group) {
                    holder.bindData(data)
                }
            }
        }
    }

    /**
     * An unknown type gets a plain TextView, so a holder is still returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when {
            type == RowType.TITLE.ordinal -> TextViewHolder(ViewUtils.inflate(parent, R.layout.item_search_subtitle))
            type == RowType.HASHTAG_SEARCH_ITEM.ordinal -> {
                HashtagSuggestionViewHolder(ViewUtils.inflate(parent, R.layout.item_suggestion), clickHashtag)
            }
            type == RowType.GROUPS_ITEM.ordinal -> {
                GroupViewHolder(ViewUtils.inflate(parent, R.layout.item_suggestion), clickGroup)
            }
            type == RowType.HASHTAG_SEARCH_NO_ITEMS.ordinal -> {
                NoResultsViewHolder(ViewUtils.inflate(parent, R.layout.item_suggestion_no_result))
            }
            else -> TextViewHolder(TextView(parent.context))
        }
    }

    fun setGroups(groups: Groups?) {
        searchData.setGroupsData(groups)
        notifyDataSetChanged()
    }

    /**
     * A null response passes null hashtags, and SearchData then leaves out all hashtag rows.
     */
    fun setSearchResponse(response: HashtagSearchResponse?) {
        searchData.setHashtagSearchData(response?.hashtags)
        notifyDataSetChanged()
    }
}
