/*
 * Routes WallFragment2's paging hooks to two overridable methods: loadNextPage reaches nextPage
 * and onRefreshRequested reaches refresh. A subclass therefore overrides those two and names its
 * layout through getLayoutId. The base builds the view first, and onCreateView then picks up the
 * optional loading view. Touches are blocked in refresh and unblocked by getErrorHandler's
 * callback when a request fails.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.comment.ui.WallFragment2
import app.helpers.ErrorHandler
import uk.co.valroro.omd.R
import uk.co.valroro.view.DiscipleRecyclerView

/**
 * Base of the list screens, on the paged list of [WallFragment2]: the layout [getLayoutId] holds
 * R.id.recycler_view and may hold R.id.swipe_refresh and a loading view R.id.progress_bar_container.
 * The end of the list coming into view asks for the next page ([nextPage]) and pull to refresh
 * reloads ([refresh]); while a load runs the list takes no touches ([setTouchBlocked]).
 */
abstract class BaseRecyclerFragment2 : WallFragment2() {

    /**
     * The list, once the view is created.
     */
    val recyclerView: DiscipleRecyclerView
        get() = requireNotNull((this as WallFragment2).recyclerView) { "The list is read before its view is created" }

    /**
     * The loading view of the layout, or null when it has none.
     */
    var progressContainer: View? = null
        /**
         * Set only in onCreateView. It is null before the view exists, and it stays null for a
         * layout without R.id.progress_bar_container.
         */
        private set

    /**
     * True while a load runs and the list takes no touches.
     */
    val isLoading: Boolean
        get() = refreshing

    abstract fun getLayoutId(): Int

    /**
     * Whatever getLayoutId returns is the layout the base uses for the screen.
     */
    override fun getLayoutResId(): Int = getLayoutId()

    /**
     * Asks for the page after the ones shown. A list without pages has none to ask for, so no
     * spinner is left showing for one.
     */
    open fun nextPage() {
        setRefreshing(false)
    }

    /**
     * Reloads the list from its start; the list takes no touches until the subclass unblocks it
     * when the data arrives.
     */
    open fun refresh() {
        // This only blocks touches. An override that skips super leaves the list taking touches
        // during its reload.
        setTouchBlocked(true)
    }

    override fun loadNextPage() {
        nextPage()
    }

    override fun onRefreshRequested() {
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Looked up after super has built the view. Each new view replaces the reference, and a
        // null view leaves it null.
        progressContainer = view?.findViewById(R.id.progress_bar_container)
        return view
    }

    /**
     * The request errors of this list: reported to the app's connectivity errors, which the
     * activity shows, and the list takes touches again.
     */
    fun getErrorHandler(): ErrorHandler = ErrorHandler(appConnectivityError) { setTouchBlocked(false) }

    /**
     * Lets the user pull to refresh, or not; turning it off also hides the spinner.
     */
    fun setLoadingEnabled(enabled: Boolean) {
        // Both this call and setRefreshing go through the nullable swipe layout. For a layout
        // without R.id.swipe_refresh, this method does nothing.
        swipeRefreshLayout?.isEnabled = enabled
        if (!enabled) {
            setRefreshing(false)
        }
    }

    /**
     * Shows or hides the pull-to-refresh spinner.
     */
    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }
}
