/*
 * Pages through posts horizontally, and each page is a vertical list of one post's content, driven
 * by its own VerticalPostContentAdapter inside a pull-to-refresh layout. Page adapters are stored
 * by pager position when a page is built and dropped when it is destroyed, and onBack and
 * notifyItemChanged reach a page only through that map. setItems replaces the posts, and because
 * getItemPosition always returns POSITION_NONE, every page is rebuilt. The injected services must
 * be in place before the first page is built, which the init block ensures.
 */
package app.feed.immersive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import app.billing.BillingServiceManager
import app.billing.SubscriptionStatusManager
import app.comment.ui.SwipeRightListener
import app.resource.ids.ViewIds
import androidx.recyclerview.widget.PagerSnapHelper
import javax.inject.Inject
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.VideoUrlService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.omd.R
import uk.co.valroro.view.DiscipleVideoContainer

class ImmersiveWallPagerAdapter(
    val subscriptionManager: BillingServiceManager?,
    val onRefresh: () -> Unit,
    val onLoadNext: () -> Unit,
    val swipeRightListener: SwipeRightListener
) : PagerAdapter() {

    @Inject
    lateinit var videoUrlService: VideoUrlService
    @Inject
    lateinit var configurationServiceUncached: ConfigurationServiceUncached
    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    /**
     * Points at the refresh layout of the page built most recently; onRefreshed stops the spinner
     * on that layout only.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    val items: ArrayList<Post> = ArrayList()
    private val adapterList: HashMap<Int, VerticalPostContentAdapter> = HashMap()

    override fun getCount(): Int {
        return items.size
    }

    fun getItemAtPosition(pos: Int): Post {
        return items[pos]
    }

    init {
        DiscipleApplication.getComponent().inject(this)
    }

    fun onRefreshed() {
        swipeRefreshLayout?.isRefreshing = false
    }

    fun setItems(posts: List<Post>) {
        items.clear()
        items.addAll(posts)
        notifyDataSetChanged()
    }

    /**
     * Returns false when the page at currentItem has no stored adapter or its list already shows
     * its first item.
     */
    fun onBack(currentItem: Int): Boolean {
        val adapter = adapterList[currentItem]
        adapter?.let {
            return ListScrollHelper.scrollToTop(adapter.context, adapter.layoutManager)
        }
        return false
    }

    /**
     * instantiateItem returns the page layout itself as the key object, so identity is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val item = items[position]
        val inflater = LayoutInflater.from(collection.context)

        val layout = inflater.inflate(R.layout.item_wall_immersive_vertical_post, collection, false) as ViewGroup

        val context = layout.context
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        swipeRefreshLayout = layout.findViewById(ViewIds.swipe_refresh)

        layout.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener {
            onRefresh()
        }

        // Each page gets its own layout manager, which is also handed to the page adapter and
        // later used by onBack to scroll that page.
        layout.findViewById<DiscipleVideoContainer>(ViewIds.recycler_view).layoutManager = layoutManager
        val adapter = VerticalPostContentAdapter(
                layout.context,
                item,
                layoutManager,
                subscriptionManager,
                configurationServiceUncached.latestConfiguration,
                subscriptionStatusManager,
                videoUrlService,
                swipeRightListener)
        layout.findViewById<DiscipleVideoContainer>(ViewIds.recycler_view).adapter = adapter

        // Cleared before PagerSnapHelper is attached below, since attachToRecyclerView throws if a
        // fling listener is already set.
        layout.findViewById<DiscipleVideoContainer>(ViewIds.recycler_view).onFlingListener = null
        layout.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = false
        collection.addView(layout)

        layout.findViewById<DiscipleVideoContainer>(ViewIds.recycler_view).setOnTouchListener(ChildScrollTouchListener(layout))

        adapterList[position] = adapter

        // Request the next page once the last item is being shown
        if (position > items.size - 2 && position < items.size) {
            // Only position size-1 passes; with 10 posts this is page 9, and it fires again
            // whenever that page is rebuilt.
            onLoadNext()
        }

        // Snaps the vertical list so a fling settles on one item.
        PagerSnapHelper().attachToRecyclerView(layout.findViewById<DiscipleVideoContainer>(ViewIds.recycler_view))

        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
        adapterList.remove(position)
    }

    // Always recreate pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }


    /**
     * Does nothing for a position whose page is not currently built.
     */
    fun notifyItemChanged(position: Int, context: Context) {
        adapterList[position]?.generatePostElementList(context)
    }
}
