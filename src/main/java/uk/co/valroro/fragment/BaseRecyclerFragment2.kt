package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.ui.BaseFragment2
import app.ui.tint.style.currentTheme
import uk.co.valroro.omd.R

/**
 * Base of the list screens: inflates [getLayoutId], which holds R.id.recycler_view and may hold
 * R.id.swipe_refresh, asks for the next page ([nextPage]) when the end of the list comes into
 * view and reloads ([refresh]) on pull to refresh. While a load runs the list takes no touches
 * ([setTouchBlocked]).
 */
abstract class BaseRecyclerFragment2 : BaseFragment2() {

    lateinit var recyclerView: RecyclerView

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * True while a load runs and the list takes no touches.
     */
    var isLoading: Boolean = false
        private set

    private val blockTouch = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent): Boolean = isLoading
    }

    abstract fun getLayoutId(): Int

    /**
     * The list's layout manager; a single column by default.
     */
    open fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(activity)

    /**
     * Asks for the page after the ones shown; called when the last item comes into view.
     */
    open fun nextPage() {
        setTouchBlocked(true)
    }

    /**
     * Reloads the list from its start.
     */
    open fun refresh() {
        setTouchBlocked(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.addOnItemTouchListener(blockTouch)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isLoading || dy <= 0) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastSeenPosition = layoutManager.findLastVisibleItemPosition() + 1
                if (lastSeenPosition >= layoutManager.itemCount) {
                    nextPage()
                }
            }
        })

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout?.setColorSchemeColors(currentTheme(this)["post_tint"])
        swipeRefreshLayout?.setOnRefreshListener { refresh() }

        return view
    }

    /**
     * Shows or hides the pull-to-refresh spinner.
     */
    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    /**
     * Blocks touches on the list while a load runs, with the refresh spinner showing, and lets
     * them through again when [blocked] is false.
     */
    fun setTouchBlocked(blocked: Boolean) {
        isLoading = blocked
        setRefreshing(blocked)
    }
}
