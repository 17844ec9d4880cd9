/*
 * Keeps the last query and post id, read from the bundle that searchArguments builds, and runs the
 * query through the subclass's searcher each time the view is created. Each result replaces the
 * whole item list and redraws the RecyclerView. The subclass builds and binds the rows and is
 * given a select callback, which passes the chosen item and the current query to the function set
 * with setOnSelected. Destroying the view cancels the pending search and drops the list reference,
 * so no result touches a view that is gone.
 */
package app.inject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log2.DebugLog

/**
 * The list of matches shown under the text while a tag is typed. It searches for the query in its
 * arguments when it opens and again on each search call; choosing a row hands the item and the
 * query it was found for to the onSelected function.
 */
abstract class BaseSearchFragment<T> : Fragment() {

  /**
   * Each subclass creates its own instance, so the cancel in onDestroyView stops only this
   * fragment's search.
   */
  protected abstract val searcher: BaseSearch<T>

  private var onSelected: ((T, String) -> Unit)? = null
  private val items = mutableListOf<T>()
  private var list: RecyclerView? = null

  var currentQuery: String = ""
    private set
  var postId: Long = 0
    private set

  fun setOnSelected(function: (T, String) -> Unit) {
    onSelected = function
  }

  /**
   * The subclass must attach select to the row's click itself, either here when the row is made or
   * later in bindRow.
   */
  protected abstract fun createRow(parent: ViewGroup, select: (T) -> Unit): RecyclerView.ViewHolder
  protected abstract fun bindRow(holder: RecyclerView.ViewHolder, item: T, select: (T) -> Unit)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // With no arguments, or with keys missing, the query stays empty and the post id stays 0.
      currentQuery = it.getString(ARG_QUERY, "")
      postId = it.getLong(ARG_POST_ID, 0)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return RecyclerView(inflater.context).apply {
      layoutManager = LinearLayoutManager(inflater.context)
      adapter = ResultsAdapter()
      list = this
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs again on every new view; the items outlive the view, but the new adapter must be filled
    // and redrawn.
    search(currentQuery)
  }

  override fun onDestroyView() {
    searcher.cancel()
    list = null
    super.onDestroyView()
  }

  fun search(query: String) {
    currentQuery = query
    searcher.search(query, postId, { found ->
      items.clear()
      items.addAll(found)
      // The whole list is redrawn because the new result may share nothing with the old one. A
      // null list means the view is gone, and the items wait for the next view.
      list?.adapter?.notifyDataSetChanged()
    }, { DebugLog.logEvent("search failed for", query, it) })
  }

  private fun select(item: T) {
    // Passes currentQuery as it stands at click time, which is the latest query searched for and
    // not always the one the shown rows were found for.
    onSelected?.invoke(item, currentQuery)
  }

  private inner class ResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createRow(parent, ::select)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
      bindRow(holder, items[position], ::select)
  }

  companion object {
    private const val ARG_QUERY = "ARG_QUERY"
    private const val ARG_POST_ID = "ARG_POST_ID"

    /**
     * Builds the bundle that onCreate reads; set it as a new fragment's arguments.
     */
    fun searchArguments(query: String, postId: Long) = Bundle().apply {
      putString(ARG_QUERY, query)
      putLong(ARG_POST_ID, postId)
    }
  }
}
