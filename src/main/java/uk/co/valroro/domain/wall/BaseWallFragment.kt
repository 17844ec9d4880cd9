/*
 * Sets up a post wall for a profile. The subclass supplies the adapter and layout, and the refresh
 * and next-page hooks drive the base wall's touch blocking and the adapter's loading row. refresh
 * and nextPage only set that state; subclasses then fetch the data and call setRefreshing(false)
 * when it arrives.
 */
package uk.co.valroro.domain.wall

import app.di.wall.BasePostWallFragment
import app.posts.feed.PostClickListener
import app.posts.feed.PostFeedAdapter
import android.view.View
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.posts.PostsListAdapter

/**
 * Base of the profile walls (the user's own and a friend's): a post wall whose subclass builds
 * the adapter (a post list under a profile header, in getPostsAdapter) and names its layout.
 * Pulling down refreshes, the end of the list asks for the next page, and taps on a post go to
 * the wall's post actions.
 */
abstract class BaseWallFragment : BasePostWallFragment() {

    /** The wall's post listener, under the name some walls use. */
    val postClickHandler: PostClickListener
        get() = postClickListener

    /**
     * The adapter built once from getPostsAdapter (its JVM getter is named apart from that
     * factory).
     */
    @get:JvmName("builtPostsAdapter")
    val postsAdapter: PostsListAdapter
        get() = adapter

    /**
     * Another name for the same adapter, through a getter that does not clash with
     * getPostsAdapter.
     */
    val postsListAdapter: PostsListAdapter
        get() = adapter

    abstract override fun getPostsAdapter(): PostsListAdapter

    abstract fun getLayoutId(): Int

    /**
     * The base wall builds its adapter here, so this is where the subclass's getPostsAdapter is
     * called.
     */
    override fun createAdapter(): PostFeedAdapter = getPostsAdapter()

    override fun getLayoutResId(): Int = getLayoutId()

    override fun onRefreshRequested() {
        refresh()
    }

    override fun loadNextPage() {
        nextPage()
    }

    /** Loads the wall again; subclasses load their data after calling this. */
    open fun refresh() {
        setRefreshing(true)
    }

    /** Asks for the next page; the list shows its loading row until the page comes. */
    open fun nextPage() {
        // Turns the adapter's loading row on; it stays on until setRefreshing(false).
        adapter.loadingEnabled = true
    }

    fun setRefreshing(refreshing: Boolean) {
        setTouchBlocked(refreshing)
        // Turning refreshing off also turns off the loading row, so one call ends both a refresh
        // and a page load.
        if (!refreshing) adapter.loadingEnabled = false
    }

    /**
     * Loading and refreshing share the same state, so setLoading(true) also blocks touch.
     */
    fun setLoading(loading: Boolean) = setRefreshing(loading)

    override fun getFeedType(): FeedType = FeedType.profile

    /** A tap on a post row, handled as the other post walls handle it. */
    fun postSelected(post: Post, action: Int, view: View, viewPage: Int) {
        handlePostAction(post, action, view, viewPage)
    }
}
