/*
 * Pages through the image and video entries of an archive passed in the intent extras, which
 * createArguments builds. inflateTabsStrings filters the entries into items and records the chosen
 * entry, and setPagerAdater opens that entry's page. createFragment builds an image viewer or a
 * video player for each page and keeps the players in playerMap by position. onPageSelected then
 * loads the video for the player on the selected page. items, pageSelected, currentPlayer and
 * playerMap are shared by these steps, so items must be filled before setPagerAdater or
 * createFragment reads it.
 */
package uk.co.valroro.domain.video

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uk.co.valroro.api.response.OwnedProducts
import video.repository.VideoRepository
import uk.co.valroro.domain.kernel.injection.VideoInjector
import uk.co.valroro.domain.kernel.injection.ViewModelFactory
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2
import app.injection.video.PlayerMode
import app.comment.ui.ImageViewerFragment
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.AssetTypeInternal.AUDIO_ASSET
import uk.co.valroro.model.AssetTypeInternal.IMAGE_ASSET
import uk.co.valroro.model.AssetTypeInternal.VIDEO_ASSET
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.BasePagerActivity
import uk.co.valroro.util.logEvent

/**
 * Pages through the images and videos of an archive.
 */
class MediaViewActivity2 : BasePagerActivity() {

    /**
     * Built on first use, and the factory reads videoRepository, so this must not be touched
     * before injection; onCreate injects first.
     */
    private val viewModel by lazy {

        val factory = ViewModelFactory {
            MediaViewActivity2VM(videoRepository)
        }
        ViewModelProviders
            .of(this, factory)
            .get(MediaViewActivity2VM::class.java)
    }

    companion object {
        private val archiveItemsKey = "archive_items"
        private val ownedProductsKey = "owned_products"
        private val positionKey = "position"

        /**
         * The archiveItems are copied into an ArrayList because putParcelableArrayList takes one.
         * position indexes this unfiltered list, not the paged one.
         */
        fun createArguments(
            archiveItems: List<ArchiveItem>,
            ownedProducts: OwnedProducts,
            position: Int
        ): Bundle {
            return Bundle().apply {
                putParcelable(getOwnedProductsKey(), ownedProducts)
                putParcelableArrayList(getArchiveItemsKey(), ArrayList(archiveItems))
                putInt(getPositionKey(), position)
            }
        }

        fun getArchiveItemsKey() = archiveItemsKey
        fun getOwnedProductsKey() = ownedProductsKey
        fun getPositionKey() = positionKey
    }

    @Inject
    lateinit var videoRepository: VideoRepository

    private var items: List<ArchiveItem> = ArrayList()
    /**
     * Stays at -1 until setPagerAdater sets the opening page; createFragment compares its position
     * against it.
     */
    private var pageSelected = -1
    private var selectedItem: ArchiveItem? = null
    /**
     * This is null on image pages, since playerMap only holds players for video pages.
     */
    private var currentPlayer : ExoPlayerVODFragment2? = null

    private fun attachPageListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    this@MediaViewActivity2.onPageSelected(position)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        VideoInjector.component(this).inject(this)

        super.onCreate(savedInstanceState)

        val container = findViewById<View>(R.id.actionbar_layout)

        container.visibility = View.GONE

        // This throws if the activity is started without extras.
        val args = intent.extras!!
        val items = args.getParcelableArrayList<ArchiveItem>(getArchiveItemsKey())
        val ownedProducts = args.getParcelable<OwnedProducts>(getOwnedProductsKey())
        viewModel.initialize(items, ownedProducts)

        hideSystemUI()
    }

    override fun onPause() {
        super.onPause()
        // Assigning replaces every flag, so the immersive flags set by hideSystemUI are cleared
        // while paused.
        this.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onResume() {
        super.onResume()

        window?.apply {
            statusBarColor = ContextCompat.getColor(this@MediaViewActivity2, R.color.fixed_color_black)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus)
            hideSystemUI()
    }

    private fun hideSystemUI() {
        window?.apply {
            statusBarColor = ContextCompat.getColor(this@MediaViewActivity2, R.color.fixed_color_black)
            // The status bar is hidden and content is laid out behind it; the sticky flag lets
            // swiped-in bars hide again.
            decorView?.systemUiVisibility = ((View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.section_media_viewer
    }

    override fun getTabsArrayResourceId(): Int {
        // Zero means there is no titles resource; the page count comes from inflateTabsStrings
        // instead.
        return 0
    }

    override fun inflateTabsStrings(): Array<CharSequence?> {
        val args = intent.extras!!
        val allEntries = args.getParcelableArrayList<ArchiveItem>(getArchiveItemsKey())
        val ownedProducts = args.getParcelable<OwnedProducts>(getOwnedProductsKey())
        val position = args.getInt(getPositionKey())
        // The chosen entry is taken before filtering. For example, with entries [video, audio,
        // image] and position 2 the image is chosen; after filtering to [video, image] it is found
        // at index 1.
        selectedItem = allEntries!![position]
        items = getFilteredList(allEntries, ownedProducts)
        // One null title per page, so the page count equals the filtered size.
        return arrayOfNulls(items.size)
    }

    override fun setPagerAdater() {
        super.setPagerAdater()
        attachPageListener()
        // This is -1 if filtering dropped the chosen entry.
        val pos = items.indexOf(selectedItem)
        selectTab(pos)
        pageSelected = pos
    }

    override fun createFragment(position: Int): Fragment? {

        var fragment : Fragment? =  null

        val item = items[position]
        val file = item.file

        when (item.mediaType) {
            // The "height_1024" version is preferred, and getPreferredVersionUrl(1024f) is the
            // fallback. versions!! throws if an image has no versions map.
            IMAGE_ASSET -> file.versions!!.get("height_1024")?.also {
                fragment = ImageViewerFragment.newInstance(it.url)
            } ?: file.getPreferredVersionUrl(1024f).also { url ->
                url.logEvent()
                fragment = ImageViewerFragment.newInstance(url)
            }

            VIDEO_ASSET -> {
                file.versions.logEvent()
                val player = ExoPlayerVODFragment2.newInstance(42, PlayerMode.Fit,null, file.id, -1, liked = false, isInViewPager = true)
                // This is stored by page so onPageSelected can find it; if the page is built
                // again, the entry is replaced.
                playerMap[position] = player
                fragment = player
            }

            AUDIO_ASSET -> return null

            else -> {
            }
        }

        // The opening page may be selected before its fragment exists. Calling onPageSelected
        // again once the player is in playerMap sets currentPlayer and starts the load.
        if (pageSelected == position)
            onPageSelected(position)

        return fragment
    }

    private val playerMap : MutableMap<Int,ExoPlayerVODFragment2> = mutableMapOf()

    /**
     * An entry is kept only if it is an image or video, and it is not subscriber-only unless a
     * cached account exists. An entry with a productName also needs ownedProducts and a passing
     * canUse check; entries without a productName skip that check.
     */
    private fun getFilteredList(items: ArrayList<ArchiveItem>, ownedProducts: OwnedProducts?): ArrayList<ArchiveItem> {
        val list = ArrayList<ArchiveItem>()

        val isSubscribed = accountRepository.cachedAccount != null

        for (item in items) {

            val isSubscriberOnly = item.isSubscriberOnly
            val isImage = item.mediaType == IMAGE_ASSET
            val isVideo = item.mediaType == VIDEO_ASSET

            if ((isSubscriberOnly && !isSubscribed)
                || (!isImage && !isVideo))
                continue

            val packageName = item.productName

            if (packageName != null) {
                if (ownedProducts == null)
                    continue

                val isApplicable = lifecycleHelper.canUse(item, ownedProducts)

                if (!isApplicable) {
                    continue
                }
            }
            list.add(item)
        }

        return list
    }

    private fun onPageSelected(position : Int) {
        pageSelected = position
        // This is null when the page has no player yet or is an image.
        currentPlayer = playerMap[position]
        val item = items[position]
        val file = item.file
        when (item.mediaType) {
            IMAGE_ASSET -> {
            }

            VIDEO_ASSET -> {
                // For a video page the music player service is stopped, then the video is loaded on
                // the io scheduler and handed to the current player on the main thread; failures
                // are only printed.
                stopMediaPlayerService()
                // The player is captured now so that a result arriving after the user moves to
                // another page does not start a player that is no longer current.
                val player = currentPlayer
                videoRepository
                    .loadVideos(file.id, file.checkForAd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe ({
                        // The first branch receives a failure whose exception is printed; the
                        // second receives the loaded video.
                        it.fold ({
                            it.exception?.printStackTrace()
                        }, { if (player === currentPlayer) player?.start(it) })
                    }, { error ->
                        error.printStackTrace()
                    })
            }

            else -> {

            }
        }
    }

}
