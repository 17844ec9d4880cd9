package uk.co.valroro.domain.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.base.BaseActionBarActivity
import app.posts.feed.PostClickListener
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.posts.PostsListAdapter
import uk.co.valroro.fragment.BaseFragment2
import uk.co.valroro.omd.R

/**
 * Base of the profile walls (the user's own and a friend's): a list of posts under a header, in
 * the layout the subclass names, with pull to refresh and a next page asked for near the end of
 * the list. Taps on a post go to the PostClickListener, by the action code the post row sends.
 */
abstract class BaseWallFragment : BaseFragment2() {

    lateinit var postClickListener: PostClickListener
        private set

    /** The same listener, under the name some walls use. */
    val postClickHandler: PostClickListener
        get() = postClickListener

    val postsAdapter: PostsListAdapter by lazy { getPostsAdapter() }

    val postsListAdapter: PostsListAdapter
        get() = postsAdapter

    var recyclerView: RecyclerView? = null
        private set
    var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set

    /** Builds the adapter of the wall; called once, after the click listener exists. */
    abstract fun getPostsAdapter(): PostsListAdapter

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postClickListener = PostClickListener(requireActivity() as BaseActionBarActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(view.context)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            this.layoutManager = layoutManager
            adapter = postsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lastSeen = layoutManager.findLastVisibleItemPosition()
                    if (dy > 0 && lastSeen >= layoutManager.itemCount - NEXT_PAGE_THRESHOLD) {
                        nextPage()
                    }
                }
            })
        }
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.apply {
            setOnRefreshListener { refresh() }
        }
    }

    override fun onDestroyView() {
        recyclerView = null
        swipeRefreshLayout = null
        super.onDestroyView()
    }

    /** Loads the wall again; subclasses load their data after calling this. */
    open fun refresh() {
        setRefreshing(true)
    }

    /** Asks for the next page; the list shows its loading row until the page comes. */
    open fun nextPage() {
        postsAdapter.loadingEnabled = true
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
        if (!refreshing) postsAdapter.loadingEnabled = false
    }

    fun setLoading(loading: Boolean) = setRefreshing(loading)

    open fun getFeedType(): FeedType = FeedType.profile

    open fun getGroupKey(): String = ""

    /**
     * A tap on a post row, with the action code the row sends (see PostViewHolder), the tapped
     * view and, for images, the page shown.
     */
    fun postSelected(post: Post, action: Int, view: View, viewPage: Int) {
        when (action) {
            1 -> postClickListener.onPostClicked(post)
            2 -> postClickListener.onNumLikesClicked(post)
            3 -> postClickListener.onGroupNameClicked(post)
            4 -> postClickListener.onAvatarClicked(post)
            5 -> postClickListener.onHightLightedAvatarClicked(post)
            6 -> postClickListener.onHighLightedItemClicked(post)
            7 -> postClickListener.onExternalLinkClicked(post)
            8 -> postClickListener.onActionButtonClicked(post)
            9 -> postClickListener.onShareButtonClicked(post)
            10 -> postClickListener.onLikeButtonClicked(post)
            11 -> postClickListener.onCommentsButtonClicked(post)
            12 -> postClickListener.onImageClicked(post, viewPage)
            13 -> postClickListener.onPostMenuClicked(post, view)
        }
    }

    companion object {
        private const val NEXT_PAGE_THRESHOLD = 3
    }
}
