/*
 * Turns one Post into a vertical list of rows and draws each row with its own view holder.
 * generatePostElementList runs from init and fills list with a PostElementHeader first. After the
 * header it adds a NoSubscription paywall marker, one PostElementWeb, up to three PostElementImage
 * rows, or one PostElementVideo. getItemViewType maps each element's class to a view-type
 * constant, and onCreateViewHolder and onBindViewHolder use that constant to pick and cast the
 * holder. The video holder implements ToroPlayer, so a Toro Container drives its initialize, play,
 * pause and release calls, while the paywall holder calls notifyDataSetChanged on this adapter
 * from a PurchaseCompleteListener.
 */
package app.feed.immersive

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.base.BaseActionBarActivity
import app.adapter.SubscriptionsAdapter
import app.billing.BillingServiceManager
import app.billing.SubscriptionStatusManager
import app.comment.ui.SwipeRightListener
import app.events2.deeplink.DeepLinkCallback
import app.helpers.AppNavigator
import app.helpers.DeepLinkHandler
import app.helpers.ImageUtils
import app.helpers.ImageViewBlur
import app.helpers.PubnubSettings
import app.kernel.value.ImageRecord
import app.log2.DebugLog
import app.resource.ids.ViewIds
import app.trackers.PostTracker
import app.util.ViewUtils
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import javax.inject.Inject
import org.jetbrains.anko.backgroundColor
import org.joda.time.Period
import retrofit.RetrofitError
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.service.VideoUrlService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType
import uk.co.valroro.disciple.core.deeplink.findPnObject
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.model.Configuration
import uk.co.valroro.omd.R
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.view.CroppedImage
import uk.co.valroro.view.NestedRecyclerView

class PostContentAdapter(
        val context: Context,
        val post: Post,
        val layoutManager: LinearLayoutManager,
        val subscriptionManager: BillingServiceManager?,
        val configuration: Configuration,
        val subscriptionStatusManager: SubscriptionStatusManager,
        val videoUrlService: VideoUrlService,
        val swipeRightListener: SwipeRightListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the row models in display order. Its element type is Any so that header, image, video,
     * web and NoSubscription objects can share it. Only generatePostElementList assigns it, and
     * init calls that method, so it is set before getItemCount can read it.
     */
    lateinit var list: MutableList<Any>

    init {
        generatePostElementList(context)
    }

    override fun getItemCount(): Int = list.size

    /**
     * Checks the element class in a fixed order. Any element that matches none of the five classes
     * is reported as VIEW_TYPE_HEADER.
     */
    override fun getItemViewType(position: Int): Int {
        if (list[position] is PostElementHeader) {
            return VIEW_TYPE_HEADER
        }
        if (list[position] is PostElementImage) {
            return VIEW_TYPE_IMAGE
        }
        if (list[position] is PostElementVideo) {
            return VIEW_TYPE_VIDEO
        }
        if (list[position] is PostElementWeb) {
            return VIEW_TYPE_WEB
        }
        return if (list[position] is NoSubscription) {
            VIEW_TYPE_PAYWALL
        } else {
            VIEW_TYPE_HEADER
        }
    }

    /**
     * Switches on holder.itemViewType so that the holder cast matches what onCreateViewHolder
     * built, then casts the element at position to the matching model class. The header also gets
     * position and itemCount so it can tell whether it is the last row. Paywall rows read nothing
     * from list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = holder.itemViewType
        if (type == VIEW_TYPE_HEADER) {
            val postElementHolder = holder as PostElementHeaderHolder
            val headerItem = list[position] as PostElementHeader
            postElementHolder.bindHeader(headerItem, layoutManager, position, itemCount, swipeRightListener)
        } else if (type == VIEW_TYPE_VIDEO) {
            val videoHolder = holder as SimpleExoPlayerViewHolder
            val videoItem = list[position] as PostElementVideo
            videoHolder.bindPostElement(videoItem, layoutManager)
        } else if (type == VIEW_TYPE_IMAGE) {
            val imageHolder = holder as PostImageHolder
            val imageItem = list[position] as PostElementImage
            imageHolder.bindPost(imageItem, layoutManager, swipeRightListener)
        } else if (type == VIEW_TYPE_WEB) {
            val webHolder = holder as WebHolder
            val webItem = list[position] as PostElementWeb
            webHolder.bindPostElementWeb(webItem)
        } else if (type == VIEW_TYPE_PAYWALL) {
            val paywallHolder = holder as NoSubscriptionHolder
            paywallHolder.bind(layoutManager)
        }
    }

    /**
     * Each view type inflates its own layout. The image holder is given list.size at creation time
     * and later passes it to onImageClick. An unrecognised viewType falls through to a web row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_HEADER) {
            val view = ViewUtils.inflate(parent, R.layout.item_wall_immersive_header)
            return PostElementHeaderHolder(view)
        } else if (viewType == VIEW_TYPE_WEB) {
            val view = ViewUtils.inflate(parent, R.layout.item_wall_immersive_web)
            return WebHolder(view, layoutManager)
        } else if (viewType == VIEW_TYPE_IMAGE) {
            val view = ViewUtils.inflate(parent, R.layout.item_wall_immersive_image)
            return PostImageHolder(view, list.size)
        } else if (viewType == VIEW_TYPE_VIDEO) {
            val view = ViewUtils.inflate(parent, R.layout.item_wall_immersive_video)
            return SimpleExoPlayerViewHolder(view, videoUrlService)
        } else if (viewType == VIEW_TYPE_PAYWALL) {
            val view = ViewUtils.inflate(parent, R.layout.activity_paywall)
            return NoSubscriptionHolder(this, view, subscriptionManager, configuration)
        }

        val view = ViewUtils.inflate(parent, R.layout.item_wall_immersive_web)
        return WebHolder(view, layoutManager)
    }

    /**
     * A web row navigates on attach, not on bind: each time a WebHolder's view is attached to the
     * window, WebHolder.bind runs. This relies on onBindViewHolder having already called
     * bindPostElementWeb to set postElementWeb.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is WebHolder) {
            val webHolder = holder
            webHolder.bind()
        }
    }

    /**
     * A post counts as web exactly when it has an action button. generatePostElementList checks
     * this before images or video, so a post with an action button and images yields only a web
     * row.
     */
    fun Post.isWeb(): Boolean = hasActionButton()

    /**
     * Holds one PostElementWeb and, when bind is called, routes its url either through the
     * deep-link executor or to the in-app web view. Its dependencies are field-injected from the
     * application component in init, so they are set before any bind.
     */
    class WebHolder(v: View, val layoutManager: LinearLayoutManager) : RecyclerView.ViewHolder(v) {
        val view = v
        @Inject
        lateinit var pnManager: DeepLinkExecutor
        @Inject
        lateinit var postTracker: PostTracker
        @Inject
        lateinit var jsonConfiguration: JsonConfiguration
        @Inject
        lateinit var subscriptionStatusManager: SubscriptionStatusManager
        @Inject
        lateinit var userHelper: PubnubSettings
        lateinit var postElementWeb: PostElementWeb

        init {
            DiscipleApplication.appComponent.inject(this)
        }

        // Only stores the element; the navigation happens later in bind.
        fun bindPostElementWeb(postElementWeb: PostElementWeb) {
            this.postElementWeb = postElementWeb
        }

        // findPnObject parses url and externalLink into DeepLinkArguments, and the result picks
        // one of three paths. A non-HTTP link goes to pnManager.execute. An HTTP link opens the
        // web view with the fifth argument set to the inverse of actionEnabled, so true gives
        // false, and false or null gives true. A null parse result opens the web view with true
        // there. Only the two parsed paths record the click in postTracker and analytics.
        fun bind() {
            val type: DeepLinkArguments? = findPnObject(postElementWeb.url, postElementWeb.externalLink)
            if (type != null) {
                if (type.type != DeepLinkRequestType.HTTP) {
                    val context = view.getContext() as FragmentActivity
                    // findNavController is reached through a safe call, so if no nav_host_fragment
                    // is found the handler gets a null controller.
                    val navController = context.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.findNavController()
                    val helper = DeepLinkHandler(context, navController)
                    val navigator = AppNavigator(context)
                    pnManager.execute(DeepLinkCallback(helper, navigator), false, type)
                } else {
                    val context = view.getContext() as FragmentActivity
                    val navigatorX = AppNavigator(context)
                    // A null url is passed as an empty string.
                    navigatorX.navigateToWebView(postElementWeb.url ?: "", false, false, postElementWeb.externalLink, !(postElementWeb.actionEnabled ?: false), true, "")
                }

                postTracker.trackActionButtonClick(postElementWeb.id, postElementWeb.sponsored, postElementWeb.url)
                // A missing group id is sent as an empty string.
                DiscipleApplication.getInstance().analyticsFacade.postFeedActionButton(postElementWeb.id, FeedType.group, postElementWeb.groupId?:"")
            } else {
                val context = view.getContext() as FragmentActivity
                val navigatorX = AppNavigator(context)
                navigatorX.navigateToWebView(postElementWeb.url ?: "", false, false, postElementWeb.externalLink, true, true, "")
            }
            // After any of the three paths, the list scrolls back to the first row one second
            // later. postDelayed on the row view queues this on the UI thread.
            view.postDelayed({ layoutManager.scrollToPosition(0) }, 1000)
        }
    }

    /**
     * Draws the first row. When there is an image, the post text sits over it. Without an image
     * the text is centred on its own. A play marker appears for video posts, and a bottom icon
     * shows a lock or an arrow.
     */
    class PostElementHeaderHolder(v: View) : RecyclerView.ViewHolder(v) {

        val view = v
        /**
         * Starts true and is recomputed on every bindHeader before setupIcon reads it.
         */
        var isLastItem = true

        fun bindHeader(postElementHeader: PostElementHeader, layoutManager: LinearLayoutManager, position: Int, itemCount: Int, swipeRightListener: SwipeRightListener?) {
            // The header is always at position 0, so it is the last row only when the list has one
            // element. For example, itemCount 2 gives 0 >= 1, which is false; itemCount 1 gives 0
            // >= 0, which is true.
            isLastItem = position >= itemCount - 1
            view.findViewById<ImageView>(ViewIds.imagePlay).visibility = if (postElementHeader.showPlayIcon) View.VISIBLE else View.GONE
            if (postElementHeader.image != null) {
                // The overlay colour is built from a colour resource and an opacity-percent
                // integer, and it is applied only when the text is non-empty.
                if (!postElementHeader.text.isNullOrEmpty()) {
                    val overlayColour = ImageUtils.resolveColorWithAlpha(view.resources, R.color.ref_wall_immersive_item_header_overlay_colour, R.integer.ref_wall_immersive_item_header_overlay_opacity_percent)
                    view.findViewById<LinearLayout>(ViewIds.item_bottom_container).backgroundColor = overlayColour
                }
                view.findViewById<AppCompatTextView>(ViewIds.textCenter).visibility = View.GONE
                view.findViewById<AppCompatTextView>(ViewIds.textBottom).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(ViewIds.item_bottom_container).visibility = View.VISIBLE
                view.findViewById<AppCompatTextView>(ViewIds.textBottom).text = postElementHeader.text
                // Auto-size lets the text range from 2 dp to 36 dp in 2 dp steps to fit its box.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view.findViewById<AppCompatTextView>(ViewIds.textBottom), 2, 36, 2, TypedValue.COMPLEX_UNIT_DIP)
                displayImage(postElementHeader.image, view.findViewById(ViewIds.image), view.findViewById(ViewIds.imageLoader))
            } else {
                view.findViewById<LinearLayout>(ViewIds.item_bottom_container).visibility = View.GONE
                view.findViewById<AppCompatTextView>(ViewIds.textCenter).visibility = View.VISIBLE
                view.findViewById<AppCompatTextView>(ViewIds.textCenter).text = postElementHeader.text
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view.findViewById<AppCompatTextView>(ViewIds.textCenter), 2, 36, 2, TypedValue.COMPLEX_UNIT_DIP)

                // For a row without an image that isn't the last, the bottom container is shown
                // again with a transparent background and its text hidden, and setupIcon then
                // shows the arrow or lock icon for that row.
                if (!isLastItem) {
                    view.findViewById<AppCompatTextView>(ViewIds.textBottom).visibility = View.GONE
                    view.findViewById<LinearLayout>(ViewIds.item_bottom_container).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(ViewIds.item_bottom_container).backgroundColor = android.graphics.Color.TRANSPARENT
                }
            }

            // The whole container takes clicks. A click passes the itemCount captured at bind
            // time, the layout manager and the listener to onImageClick.
            view.findViewById<ConstraintLayout>(ViewIds.immersive_container).setOnClickListener { onImageClick(itemCount, layoutManager, view.getContext(), swipeRightListener) }
            setupIcon(postElementHeader)
        }

        /**
         * unlocked chooses between the arrow and lock drawables. The last row hides the icon with
         * INVISIBLE, which keeps its space in the layout.
         */
        fun setupIcon(postElementHeader: PostElementHeader) {
            val bottomIcon = if (postElementHeader.unlocked) R.drawable.icon_arrow else R.drawable.icon_lock
            if (isLastItem) {
                // don't show arrow in last item
                view.findViewById<AppCompatImageView>(ViewIds.bottom_arrow_icon).visibility = View.INVISIBLE
            } else {
                view.findViewById<AppCompatImageView>(ViewIds.bottom_arrow_icon).visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(ViewIds.bottom_arrow_icon).setImageResource(bottomIcon)
            }
        }
    }

    /**
     * Shows the paywall in place of the post body when the post is subscriber-only and the user is
     * not subscribed. bind wires up a nested subscription list and the not-now, terms and privacy
     * links. It fills the list once the billing service reports that it is connected.
     */
    class NoSubscriptionHolder(
            val parentAdapter: PostContentAdapter,
            v: View,
            val subscriptionManager: BillingServiceManager?,
            val configuration: Configuration
    ): RecyclerView.ViewHolder(v) {

        @Inject
        lateinit var subscriptionStatusManager: SubscriptionStatusManager
        @Inject
        lateinit var jsonConfiguration: JsonConfiguration

        val view = v
        /**
         * Replaced by a new SubscriptionsAdapter on every bind. The connected callback reads this
         * property when it runs, so it writes into whichever adapter is current at that moment.
         */
        var adapter: SubscriptionsAdapter? = null

        init {
            DiscipleApplication.appComponent.inject(this)
        }

        fun bind(layoutManagerV: LinearLayoutManager) {
            // Any completed purchase calls notifyDataSetChanged on the outer adapter, which
            // rebinds its rows.
            adapter = SubscriptionsAdapter(
                    null,
                    BillingServiceManager.PurchaseCompleteListener { parentAdapter.notifyDataSetChanged() },
                    subscriptionManager,
                    subscriptionStatusManager
                                                        )
            view.findViewById<NestedRecyclerView>(ViewIds.subscriptions_list).setLayoutManager(LinearLayoutManager(view.context))
            view.findViewById<NestedRecyclerView>(ViewIds.subscriptions_list).adapter = adapter
            // let the nested scrolling views keep the touch instead of the outer list
            view.findViewById<ScrollView>(ViewIds.child_scroll)?.setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
            view.findViewById<DTextView>(ViewIds.not_now)?.setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
            // not_now is hidden when the JSON configuration forces premium or the configuration
            // forces a trial; in every other case it is shown.
            if (jsonConfiguration.getForcePremium()) {
                view.findViewById<DTextView>(ViewIds.not_now).visibility = View.GONE
            } else if (configuration.isForceTrialEnabled()) {
                view.findViewById<DTextView>(ViewIds.not_now).visibility = View.GONE
            } else {
                view.findViewById<DTextView>(ViewIds.not_now).visibility = View.VISIBLE
            }

            // In this layout as used here, logout is always hidden and immersive_margin is always
            // shown.
            view.findViewById<DTextView>(ViewIds.logout).visibility = View.GONE
            view.findViewById<View>(ViewIds.immersive_margin).visibility = View.VISIBLE

            // Tapping not_now calls ListScrollHelper.scrollToTop with the outer layout manager
            // passed to bind.
            view.findViewById<DTextView>(ViewIds.not_now)?.setOnClickListener {
                ListScrollHelper.scrollToTop(view.context, layoutManagerV)
            }
            view.findViewById<DTextView>(ViewIds.tc).setOnClickListener {
                val navigator = AppNavigator(view.context as FragmentActivity)
                navigator.startTermsPolicy(TermsPolicyActivity.LegalType.tc, configuration.getLegal(), false, false)
            }
            view.findViewById<DTextView>(ViewIds.pp).setOnClickListener {
                val navigator = AppNavigator(view.context as FragmentActivity)
                navigator.startTermsPolicy(TermsPolicyActivity.LegalType.pp, configuration.getLegal(), false, false)
            }

            // Runs only when a billing manager was supplied. Once the manager is connected, it
            // lists the SKUs for this configuration. paywalltext2 is shown if at least one SKU has
            // a free trial longer than zero days, and then the SKUs are handed to the subscription
            // list.
            if (subscriptionManager != null) {
                subscriptionManager.setConnectedListener {
                    val skuList: List<IabSubscription> = subscriptionManager.listAllSkus(configuration)
                    var showFreeTrialText = false
                    for (i in skuList.indices) {
                        // The trial string is parsed as a Joda Period and converted to standard
                        // days. For example, P7D gives 7 and turns the text on, while P0D gives 0
                        // and leaves the flag unchanged.
                        val freeTrialPeriod = Period(skuList[i].getFreeTrialPeriod()).toStandardDays()
                        if (freeTrialPeriod.getDays() > 0) {
                            showFreeTrialText = true
                        }
                    }
                    if (showFreeTrialText) {
                        view.findViewById<DTextView>(ViewIds.paywalltext2).visibility = View.VISIBLE
                    } else {
                        view.findViewById<DTextView>(ViewIds.paywalltext2).visibility = View.GONE
                    }

                    adapter!!.setData(skuList)
                }
            }

            // Sets a blurred version of a drawable resource as the background on every bind.
            ImageViewBlur.setBlurredBackground(view.findViewById<View>(R.id.fragment_welcome_subscribe_background) as ImageView, R.drawable.ref_welcome_subscribe_background, view.context)
        }
    }

    /**
     * Carries no data. Its presence in list is what selects the paywall view type.
     */
    class NoSubscription

    /**
     * Rebuilds list from post, and the header always goes first. A locked post gets only the
     * paywall marker after the header. An unlocked post gets at most one kind of body, checked in
     * this order: web action button, then images without video, then video.
     */
    fun generatePostElementList(context: Context) {
        list = mutableListOf()
        // Unlocked when the post isn't subscriber-only or the user is subscribed. For example, a
        // subscriber-only post seen by a non-subscriber gives false, while a public post gives
        // true regardless of subscription.
        val unlocked: Boolean = !post.subscriberOnly || subscriptionStatusManager.isSubscribed()
        val header: PostElementHeader = PostElementHeader(
                post.content,
                post.getImage(),
                unlocked,
                post.hasVideo())
        list.add(header)

        if (!unlocked) {
            list.add(NoSubscription())
            return
        }
        if (post.isWeb()) {
            val actionButton = post.actionButton
            val group = post.group
            // externalLink is true when there is no action button or when its secret flag is
            // false. actionEnabled carries the secret flag itself and is null when there is no
            // button.
            val item = PostElementWeb(
                    actionButton?.url,
                    actionButton == null || !actionButton.secret,
                    post.id,
                    post.sponsored,
                    group?.id,
                    actionButton?.secret)
            list.add(item)
        } else if (post.hasImage() && !post.hasVideo()) {
            // At most four images are considered, and the loop starts at index 1. Six images give
            // rows for indices 1 to 3. A single image gives no rows, because 1..0 is empty.
            val last = if (post.images.size > 4) 4 else post.images.size
            // the first image is shown by the header
            for (i in 1..(last - 1)) {
                // Each image is cast to ImageFromApi and passed to prefetchImage before its row is
                // added.
                val image: ImageFromApi = post.images?.get(i) as ImageFromApi
                prefetchImage(image, context)
                list.add(PostElementImage(image))
            }
        } else if (post.hasVideo()) {
            // A video post with no image of its own borrows the video's image for the header. This
            // is the only place header.image is reassigned.
            if (header.image == null) {
                header.image = post.getVideo()?.toImageFromApi()
            }
            list.add(PostElementVideo(post.getVideo()))
        }
    }

    /**
     * Model for the first row. showPlayIcon comes from post.hasVideo() and toggles the play
     * marker.
     */
    class PostElementHeader(
            val text: String?,
            var image: ImageFromApi?,
            val unlocked: Boolean,
            val showPlayIcon: Boolean
    )

    class PostElementVideo(
            val video: ImageRecord?
    )

    class PostElementImage(
            val image: ImageFromApi
    )

    /**
     * Model for the action-button row. externalLink and actionEnabled are both derived from the
     * button's secret flag in generatePostElementList.
     */
    class PostElementWeb(
            val url: String?,
            val externalLink: Boolean,
            val id: String,
            val sponsored: Boolean,
            val groupId: String?,
            val actionEnabled: Boolean?
    )

    /**
     * Shows one extra post image. listSize is the list length when the holder was created, not
     * when it is bound, and that is the value that reaches onImageClick.
     */
    class PostImageHolder(val view: View, val listSize: Int) : RecyclerView.ViewHolder(view) {
        fun bindPost(postElementImage: PostElementImage, layoutManager: LinearLayoutManager, swipeRightListener: SwipeRightListener?) {
            val image: ImageFromApi = postElementImage.image
            displayImage(image, view.findViewById(ViewIds.image), view.findViewById(ViewIds.imageLoader))
            view.findViewById<CroppedImage>(ViewIds.image).setOnClickListener {
                onImageClick(listSize, layoutManager, view.context, swipeRightListener)
            }
        }
    }

    /**
     * View-type ids returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder, so each id must be distinct.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        var VIEW_TYPE_VIDEO = 1
        var VIEW_TYPE_WEB = 2
        var VIEW_TYPE_IMAGE = 3
        var VIEW_TYPE_PAYWALL = 4
    }

    /**
     * Video row driven by a Toro Container through the ToroPlayer calls. initialize asks
     * videoUrlService for the playable URL and only then builds the ExoPlayer helper, so play and
     * pause do nothing until the URL arrives. requestToken ties each URL reply to the initialize
     * call that asked for it, and release invalidates any reply still pending.
     */
    class SimpleExoPlayerViewHolder(itemView: View, val videoUrlService: VideoUrlService) : RecyclerView.ViewHolder(itemView), ToroPlayer {
        lateinit var postElementVideo: PostElementVideo
        /**
         * True from the first initialize until release. While it is true, later initialize calls
         * reuse the existing helper instead of requesting a new URL.
         */
        var initializing: Boolean = false
        internal var helper: SimpleExoPlayerViewHelper? = null
        private var mediaUri: Uri? = null
        private var requestToken: Int = 0

        /**
         * Only stores the element; the layout manager is not used. This must run before
         * initialize, which reads postElementVideo.
         */
        fun bindPostElement(postElementVideo: PostElementVideo, layoutManager: LinearLayoutManager) {
            this.postElementVideo = postElementVideo
        }

        override fun getPlayerView(): View {
            return itemView.findViewById<View>(ViewIds.player)
        }

        override fun getCurrentPlaybackInfo(): PlaybackInfo {
            // Before a helper exists, an empty PlaybackInfo is reported.
            return if (helper != null) helper!!.latestPlaybackInfo else PlaybackInfo()
        }

        override fun wantsToPlay(): Boolean {
            // Asks to play once ToroUtil.visibleAreaOffset reports at least 0.3 of the view
            // visible within its parent.
            return ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.3
        }

        override fun getPlayerOrder(): Int {
            // The adapter position orders this player among the others in the container.
            return adapterPosition
        }

        override fun onSettled(container: Container?) {

        }

        override fun play() {
            helper?.play()
        }

        override fun pause() {
            helper?.pause()
        }

        override fun release() {
            // Incrementing the token makes any URL reply still in flight fail the check in
            // initialize, so that reply is dropped. The helper is then released and cleared, and
            // the activity is returned to portrait after initialize had let it follow the sensor.
            requestToken++
            initializing = false
            if (helper != null) {
                helper?.release()
                helper = null
            }
            val context = itemView.context
            if (context is BaseActionBarActivity) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }

        override fun isPlaying(): Boolean {
            return helper != null && helper!!.isPlaying
        }


        override fun initialize(container: Container, playbackInfo: PlaybackInfo?) {
            // The first call sets initializing, takes a fresh token and subscribes for one URL,
            // then asks the service to resolve the video id. For example, initialize takes token
            // 1, release raises it to 2, and the late reply for 1 is ignored. Later calls made
            // while initializing only reinitialize the existing helper, which does nothing if it
            // hasn't been built yet.
            if (!initializing) {

                initializing = true
                val token = ++requestToken

                videoUrlService.asObservable()
                        .take(1)
                        .subscribe { url: String? ->
                            if (token != requestToken) return@subscribe
                            mediaUri = Uri.parse(url)
                            // The helper is built with this holder as its ToroPlayer and started
                            // from the playbackInfo given to this initialize call.
                            helper = SimpleExoPlayerViewHelper(container, this, mediaUri!!)
                            helper?.initialize(playbackInfo)
                        }

                // Errors from the URL service are only logged.
                videoUrlService.errorObservable().subscribe { error: RetrofitError ->
                    DebugLog.logObject("Error playing video $error")
                }

                // update is called after both subscriptions are in place, so a reply that this
                // call emits reaches them.
                videoUrlService.update(postElementVideo.video?.id)
            } else {
                helper?.initialize(playbackInfo)
            }

            val context = itemView.context
            // On both paths, a BaseActionBarActivity is then allowed to rotate with the sensor.
            if (context is BaseActionBarActivity) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            }
        }
    }
}
