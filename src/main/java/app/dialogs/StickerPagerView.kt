/*
 * Builds the sticker picker, a ViewPager of sticker packs under a tab row whose custom tabs show
 * each pack's thumbnail and a premium marker. initView shows a progress bar, subscribes to the
 * stickers service and then asks it to refresh. Each emitted pack list hides the progress bar and
 * replaces the adapter and tabs, and taps from each adapter are forwarded into this class's clicks
 * subject.
 */
package app.dialogs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import app.billing.BillingServiceManager
import app.image.ImageLoader
import app.log2.DebugLog
import app.resource.ids.ViewIds
import app.rx.pipeTo
import app.util.ViewUtils
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import rx.subjects.PublishSubject
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.api.service.StickersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.model.StickerPackList
import uk.co.valroro.omd.R

public class StickerPagerView(private val context: Activity,
                              private val ownedProducts: OwnedProducts,
                              private val subscriptionManager: BillingServiceManager?) {

    @Inject lateinit var stickersService: StickersService

    /**
     * Outlives adapter rebuilds: each new adapter's taps are piped here, so subscribers keep one
     * stream.
     */
    val clicks: PublishSubject<StickerInPack> = PublishSubject.create<StickerInPack>()

    init {
        DiscipleApplication.inject(this)
    }

    public fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_stickers_pager, null)
        val pager = view.findViewById<ViewPager>(ViewIds.pager)
        // Read once from the freshly inflated pager before any adapter is set, so each rebuild
        // restores this captured value, not the page last shown.
        val pagerPosition = pager.currentItem
        // Each emission rebuilds the adapter and tabs from the latest packs; the subscription is
        // made before update() so the refreshed packs are received, and ends when the view leaves
        // the window (the pager is closed or its screen goes).
        val subscription = stickersService.asObservable().subscribe { s ->
            ViewUtils.setVisible(view.findViewById<ProgressBar>(ViewIds.sticker_pager_progress_bar), false)
            setupAdapterAndTabs(view, s.getStickerPacks(), ownedProducts)
            view.findViewById<ViewPager>(ViewIds.pager).currentItem = pagerPosition
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) = subscription.unsubscribe()
        })
        ViewUtils.setProgressVisible(view.findViewById<ProgressBar>(ViewIds.sticker_pager_progress_bar))
        stickersService.update()

        return view
    }

    /**
     * Creates a new adapter and a new set of tabs on every call, replacing the pager's previous
     * adapter.
     */
    private fun setupAdapterAndTabs(view: View, stickerPacks: Array<StickerPack>, ownedProducts: OwnedProducts) {
        DebugLog.log(stickerPacks.asList())
        DebugLog.log(ownedProducts)

        val adapter = StickerPackPagerAdapter(context, stickerPacks.asList(), ownedProducts, subscriptionManager)
        val pager = view.findViewById<ViewPager>(ViewIds.pager)
        pager.adapter = adapter

        adapter.clicks.pipeTo(clicks);

        // setupWithViewPager creates tabs from the adapter; populateTabs then clears them and adds
        // one custom tab per pack in the same order, so tab positions still match pages.
        view.findViewById<TabLayout>(ViewIds.sliding_tabs).setupWithViewPager(view.findViewById<ViewPager>(ViewIds.pager))

        val tabPopulator = TabPopulator(view.findViewById<TabLayout>(ViewIds.sliding_tabs), R.layout.stickers_pager_tab);
        // The lock marker shows only when a billing manager exists and reports the pack as not
        // usable; with no manager every marker is hidden.
        tabPopulator.populateTabs(stickerPacks) { v: View, stickerPack: StickerPack ->
            ImageLoader.loadVersions(v.findViewById<ImageView>(ViewIds.tab_icon),
                    stickerPack.thumbnail.imageVersions())

            // 已购买的贴纸包不显示锁定标记
            ViewUtils.setVisibleIf(v.findViewById<ImageView>(ViewIds.premium_indicator), subscriptionManager != null && !subscriptionManager.canUseStickerPack(stickerPack, ownedProducts))
        }
    }

    /**
     * Replaces all tabs of a TabLayout with custom views inflated from one layout, letting the
     * caller fill each view from its data item before the tab is added.
     */
    class TabPopulator(private val tabLayout: TabLayout, private val layoutResId: Int) {
        fun <T> populateTabs(tabData: Array<T>, populateTab: (v: View, StickerPack: T) -> Unit) {
            DebugLog.log(tabData.size)
            // Clears earlier tabs so that repeated calls do not append duplicates.
            tabLayout.removeAllTabs()
            tabData.forEach {
                val v = LayoutInflater.from(tabLayout.getContext()).inflate(layoutResId, null)
                DebugLog.log(v.getWidth())
                populateTab(v, it)
                val tab= tabLayout.newTab()
                tab.setCustomView(v)
                tabLayout.addTab(tab)
            }
        }
    }
}
