/*
 * Keeps the latest groups, hashtag results and query, and flattens them into one ordered list of
 * ListItem rows, each tagged with a RowType. Setting groups or hashtags rebuilds the list from
 * scratch. setQuery does not rebuild, so the query must be set before the hashtag data arrives for
 * the no-results row to depend on it.
 */
package app.adapter

import app.comment.ui.RowType
import uk.co.valroro.model.Group
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashtagSearchItem

class SearchData {
    private val fullList: MutableList<ListItem> = mutableListOf()
    private var groups: Groups? = null
    private var query: String = ""

    fun setQuery(query: String) {
        this.query = query
    }

    private var hashtagSearchData: List<HashtagSearchItem>? = null

    fun size(): Int {
        return fullList.size
    }

    /**
     * Returns null for positions at or past the end of the list.
     */
    fun getItem(position: Int): ListItem? {
        return if (fullList.size > position) {
            fullList[position]
        } else {
            null
        }
    }

    fun setGroupsData(groups: Groups?) {
        this.groups = groups
        refreshFullList()
    }

    fun setHashtagSearchData(data: List<HashtagSearchItem>?) {
        hashtagSearchData = data
        refreshFullList()
    }

    /**
     * Builds the rows in this order: groups title, groups, hashtags title, hashtags. For example,
     * non-null groups with no entries plus two hashtags give ["POPULAR HASHTAGS", h1, h2]. An
     * empty hashtag list with the query "ab" gives one no-results row, and with an empty query it
     * gives nothing.
     */
    fun refreshFullList() {
        fullList.clear()

        // Local copies let the mutable fields be smart cast inside the block.
        val groups = groups
        groups?.apply {
            if (getGroups().size > 0) {
                fullList.add(ListItem("EXPLORE OTHER GROUPS", RowType.TITLE))
                fullList.addAll(getGroups().map { ListItem(it, RowType.GROUPS_ITEM) })
            }
        }

        val hashtagsSearchData = hashtagSearchData
        if (hashtagsSearchData != null) {

            if (groups != null && hashtagsSearchData.size > 0) {
                fullList.add(ListItem("POPULAR HASHTAGS", RowType.TITLE))
            }

            if (hashtagsSearchData.size > 0) {
                fullList.addAll(hashtagsSearchData.map { ListItem(it, RowType.HASHTAG_SEARCH_ITEM) })
            } else if (query.isNotEmpty()) {
                fullList.add(ListItem("", RowType.HASHTAG_SEARCH_NO_ITEMS))
            }
        }
    }

    /**
     * itemData is a String for title and no-results rows, and a Group or HashtagSearchItem for the
     * other rows.
     */
    class ListItem(val itemData: Any, val itemType: RowType)
}
